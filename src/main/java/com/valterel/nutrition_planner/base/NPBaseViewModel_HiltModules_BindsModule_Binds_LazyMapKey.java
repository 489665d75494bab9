package com.valterel.nutrition_planner.base;

/**
 * A holder for the string key for a Hilt ViewModel. Used to delay class loading.
 */
public final class NPBaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the ViewModel type
  static NPBaseViewModel keepFieldType;

  /**
   * Must equal NPBaseViewModel's fully qualified name; moving or renaming that class breaks the
   * lookup.
   */
  public static String lazyClassKeyName = "com.valterel.nutrition_planner.base.NPBaseViewModel";
}
