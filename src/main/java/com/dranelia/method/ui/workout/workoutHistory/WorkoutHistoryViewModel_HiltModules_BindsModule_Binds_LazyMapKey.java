/*
 * Class name string matching the binds map key for WorkoutHistoryViewModel, with a field of that
 * type.
 */
package com.dranelia.method.ui.workout.workoutHistory;

@SuppressWarnings("unused")
public final class WorkoutHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutHistory.WorkoutHistoryViewModel";

  static WorkoutHistoryViewModel keepFieldType;
}
