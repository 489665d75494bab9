/*
 * Same string key and unread type field as the binds key, here for the EditWorkoutViewModel
 * key-module entry.
 */
package com.dranelia.method.ui.workout.viewWorkout;

public final class EditWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.EditWorkoutViewModel";

  @SuppressWarnings("unused")
  static EditWorkoutViewModel keepFieldType;
}
