/*
 * Holds the class name used as the lazy key for KeyModule's marker entry, plus a field typed as
 * the view model so the class stays referenced.
 */
package com.dranelia.method.ui.profile.preferences;

public final class PreferencesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PreferencesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.profile.preferences.PreferencesViewModel";
}
