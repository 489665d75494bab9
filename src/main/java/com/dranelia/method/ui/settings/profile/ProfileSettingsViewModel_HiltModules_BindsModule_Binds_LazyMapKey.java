/*
 * Supplies the string key for the BindsModule entry, and a typed field keeps the view model class
 * referenced.
 */
package com.dranelia.method.ui.settings.profile;

public final class ProfileSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileSettingsViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.profile.ProfileSettingsViewModel";
}
