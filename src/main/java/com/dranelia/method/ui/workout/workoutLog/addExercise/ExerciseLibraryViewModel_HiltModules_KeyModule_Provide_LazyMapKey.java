/*
 * Records, as a string, the fully qualified name of ExerciseLibraryViewModel used as the lazy
 * class key of the KeyModule binding.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

public final class ExerciseLibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExerciseLibraryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.addExercise.ExerciseLibraryViewModel";
}
