/*
 * Records CompletedWorkoutViewModel's fully qualified class name as the string key for its
 * binds-map entry.
 */
package com.dranelia.method.ui.workout.completedWorkout;

public final class CompletedWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static CompletedWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.completedWorkout.CompletedWorkoutViewModel";
}
