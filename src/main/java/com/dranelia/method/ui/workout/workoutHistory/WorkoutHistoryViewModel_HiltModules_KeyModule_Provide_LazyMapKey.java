/*
 * Class name string for the key-module map entry of WorkoutHistoryViewModel, with a field of that
 * type.
 */
package com.dranelia.method.ui.workout.workoutHistory;

@SuppressWarnings("unused")
public final class WorkoutHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryViewModel";

  static WorkoutHistoryViewModel keepFieldType;
}
