/*
 * Declares the method Hilt calls to inject dependencies into a SubscriptionsFragment.
 */
package com.dranelia.method.ui.profile.subscriptions;

public interface SubscriptionsFragment_GeneratedInjector {
  void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment);
}
