package com.dranelia.method.ui.workout.workoutLog.createExercise;

// Holds the lazy class key name and keeps the view model type referenced.
public final class CreateExerciseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Typed to the view model so the class stays referenced.
   */
  static CreateExerciseViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.createExercise.CreateExerciseViewModel";
}
