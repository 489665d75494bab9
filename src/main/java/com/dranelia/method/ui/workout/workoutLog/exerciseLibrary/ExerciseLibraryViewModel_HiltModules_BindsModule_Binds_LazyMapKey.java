/*
 * Holds the view model's fully qualified name as a string, matching the class key of its binding.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary;

public final class ExerciseLibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExerciseLibraryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exerciseLibrary.ExerciseLibraryViewModel";
}
