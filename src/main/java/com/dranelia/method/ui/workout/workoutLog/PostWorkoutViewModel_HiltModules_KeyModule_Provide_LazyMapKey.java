package com.dranelia.method.ui.workout.workoutLog;

public final class PostWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay equal to PostWorkoutViewModel's fully qualified name, since lazy map keys are
   * compared as strings.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.PostWorkoutViewModel";

  // Typed reference to the class named by lazyClassKeyName.
  static PostWorkoutViewModel keepFieldType;
}
