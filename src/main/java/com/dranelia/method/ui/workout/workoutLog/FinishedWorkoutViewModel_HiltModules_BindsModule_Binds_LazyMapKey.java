package com.dranelia.method.ui.workout.workoutLog;

public final class FinishedWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a typed reference to the view model class so it survives shrinking.
  static FinishedWorkoutViewModel keepFieldType;

  /**
   * Must stay equal to FinishedWorkoutViewModel's fully qualified name if the class moves.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.FinishedWorkoutViewModel";
}
