/*
 * Stores the view model's fully qualified class name as a string, used as the lazy class key for
 * BindsModule's map entry.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

public final class EditCompletedWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EditCompletedWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel";
}
