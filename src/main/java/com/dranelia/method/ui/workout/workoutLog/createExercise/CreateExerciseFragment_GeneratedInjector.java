package com.dranelia.method.ui.workout.workoutLog.createExercise;

/**
 * Entry point used to inject members into {@link CreateExerciseFragment}.
 */
public interface CreateExerciseFragment_GeneratedInjector {
  /**
   * Called with the fragment instance whose injected members are to be set.
   */
  void injectCreateExerciseFragment(CreateExerciseFragment createExerciseFragment);
}
