/*
 * Carries the same class-name key string as the binds entry for AddExerciseViewModel.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

public final class AddExerciseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.addExercise.AddExerciseViewModel";

  static AddExerciseViewModel keepFieldType = null;
}
