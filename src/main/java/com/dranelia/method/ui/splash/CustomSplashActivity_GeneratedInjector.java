/*
 * Declares the method the component calls to inject dependencies into CustomSplashActivity.
 */
package com.dranelia.method.ui.splash;

public interface CustomSplashActivity_GeneratedInjector {
  void injectCustomSplashActivity(CustomSplashActivity customSplashActivity);
}
