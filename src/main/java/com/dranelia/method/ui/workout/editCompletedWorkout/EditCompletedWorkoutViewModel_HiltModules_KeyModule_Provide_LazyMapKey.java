/*
 * Stores the view model's fully qualified class name as the string key for KeyModule's Boolean map
 * entry.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

public final class EditCompletedWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EditCompletedWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.editCompletedWorkout.EditCompletedWorkoutViewModel";
}
