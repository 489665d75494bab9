/*
 * Holds ManageSubscriptionViewModel's fully qualified class name, used as the lazy class key for
 * the KeyModule map entry.
 */
package com.dranelia.method.ui.settings.manageSubscription;

public final class ManageSubscriptionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ManageSubscriptionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.manageSubscription.ManageSubscriptionViewModel";
}
