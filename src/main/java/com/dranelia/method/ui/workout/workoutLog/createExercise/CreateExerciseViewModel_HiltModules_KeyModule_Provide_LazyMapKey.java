package com.dranelia.method.ui.workout.workoutLog.createExercise;

// Holds the lazy class key name and keeps the view model type referenced.
public final class CreateExerciseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreateExerciseViewModel keepFieldType;

  /**
   * Must match the class name in the binds key holder.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.createExercise.CreateExerciseViewModel";
}
