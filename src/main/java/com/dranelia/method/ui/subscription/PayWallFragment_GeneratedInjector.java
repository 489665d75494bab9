/*
 * Declares the entry point a Hilt component implements to inject a PayWallFragment's dependencies.
 */
package com.dranelia.method.ui.subscription;

public interface PayWallFragment_GeneratedInjector {
  void injectPayWallFragment(PayWallFragment payWallFragment);
}
