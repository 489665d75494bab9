/*
 * Declares the method Hilt calls to inject dependencies into a SubscriptionsTabFragment.
 */
package com.dranelia.method.ui.profile.subscriptions;

public interface SubscriptionsTabFragment_GeneratedInjector {
  void injectSubscriptionsTabFragment(SubscriptionsTabFragment subscriptionsTabFragment);
}
