package com.dranelia.method.ui.workout.workoutLog.exerciseHistory;

/**
 * Entry point used to inject members into {@link ExerciseHistoryFragment}.
 */
public interface ExerciseHistoryFragment_GeneratedInjector {
  /**
   * Called with the fragment instance whose injected members are to be set.
   */
  void injectExerciseHistoryFragment(ExerciseHistoryFragment exerciseHistoryFragment);
}
