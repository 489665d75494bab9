/*
 * Gives the key-map entry the same fully qualified view model name as its lazy key, with a field
 * of that type.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

public final class WorkoutLibraryViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.WorkoutLibraryViewModelV2";

  static WorkoutLibraryViewModelV2 keepFieldType;
}
