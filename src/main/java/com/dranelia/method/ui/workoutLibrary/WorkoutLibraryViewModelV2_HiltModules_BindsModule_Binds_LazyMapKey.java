/*
 * Supplies the view model's class name as a string map key for BindsModule, with a typed field.
 */
package com.dranelia.method.ui.workoutLibrary;

public final class WorkoutLibraryViewModelV2_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.workoutLibrary.WorkoutLibraryViewModelV2";

  static WorkoutLibraryViewModelV2 keepFieldType;
}
