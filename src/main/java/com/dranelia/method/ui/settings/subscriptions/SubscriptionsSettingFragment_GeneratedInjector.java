/*
 * Declares the method a Hilt component uses to inject dependencies into a
 * SubscriptionsSettingFragment.
 */
package com.dranelia.method.ui.settings.subscriptions;

public interface SubscriptionsSettingFragment_GeneratedInjector {
  void injectSubscriptionsSettingFragment(SubscriptionsSettingFragment fragment);
}
