/*
 * Holds the fully qualified ProgressViewModel class name used as the KeyModule map key.
 */
package com.valterel.nutrition_planner.progress;

public final class ProgressViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valterel.nutrition_planner.progress.ProgressViewModel";

  static ProgressViewModel keepFieldType;
}
