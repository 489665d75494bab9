package com.dranelia.method.ui.workout.workoutLog.exerciseHistory;

// Holds the lazy class key name and keeps the view model type referenced.
public final class ExerciseHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExerciseHistoryViewModel keepFieldType;

  /**
   * Must match the class name in the binds key holder.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exerciseHistory.ExerciseHistoryViewModel";
}
