/*
 * Names NpHomeViewModel as the string map key, and keepFieldType references the type.
 */
package com.valterel.nutrition_planner.home;

public final class NpHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NpHomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.home.NpHomeViewModel";
}
