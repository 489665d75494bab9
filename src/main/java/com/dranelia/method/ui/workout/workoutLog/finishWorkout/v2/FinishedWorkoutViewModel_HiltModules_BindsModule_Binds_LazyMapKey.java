/*
 * Supplies the fully qualified class name used as the string key for the BindsModule map entry,
 * alongside a field typed as the view model.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2;

public final class FinishedWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static FinishedWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2.FinishedWorkoutViewModel";
}
