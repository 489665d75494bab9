/*
 * Holds the fully qualified ProgressViewModel class name used as the BindsModule map key.
 */
package com.valterel.nutrition_planner.progress;

public final class ProgressViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valterel.nutrition_planner.progress.ProgressViewModel";

  static ProgressViewModel keepFieldType;
}
