/*
 * Holds the class name used as the lazy key for KeyModule's marker entry, plus a field typed as
 * ProfileSubscriptionsViewModel so the class stays referenced.
 */
package com.dranelia.method.ui.profile.subscriptions;

public final class ProfileSubscriptionsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProfileSubscriptionsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.profile.subscriptions.ProfileSubscriptionsViewModel";
}
