/*
 * Supplies the string key for the KeyModule map entry, and a field typed as the view model keeps
 * that class referenced.
 */
package com.dranelia.method.ui.settings.subscriptions;

public final class SubscriptionsSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SubscriptionsSettingViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.subscriptions.SubscriptionsSettingViewModel";
}
