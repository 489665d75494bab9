/*
 * String key for the KeyModule entry, and it matches the BindsModule key string exactly.
 */
package com.dranelia.method.ui.profile.accountSetting;

public final class AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AccountSettingsViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.dranelia.method.ui.profile.accountSetting.AccountSettingsViewModel";
}
