package com.dranelia.method.ui.workout.workoutLog;

public final class FinishedWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a typed reference to the view model class so it survives shrinking.
  static FinishedWorkoutViewModel keepFieldType;

  /**
   * Same name as the BindsModule key class; both must change together.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.FinishedWorkoutViewModel";
}
