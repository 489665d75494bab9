/*
 * Records the class key of KeyModule.provide as a name string and references the view model type
 * through a static field.
 */
package com.dranelia.method.ui.quickstartworkout;

public final class QuickStartWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static QuickStartWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.quickstartworkout.QuickStartWorkoutViewModel";
}
