package com.dranelia.method.ui.workout.workoutLog;

public final class LogWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must stay equal to LogWorkoutViewModel's fully qualified name, since lazy map keys are
   * compared as strings.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.LogWorkoutViewModel";

  // Typed reference to the class named by lazyClassKeyName.
  static LogWorkoutViewModel keepFieldType;
}
