/*
 * Holds SettingsViewModel's fully qualified class name as the lazy key for the BindsModule map
 * entry.
 */
package com.dranelia.method.ui.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.SettingsViewModel";
}
