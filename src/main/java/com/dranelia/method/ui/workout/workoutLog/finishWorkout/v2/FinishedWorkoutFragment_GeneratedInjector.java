/*
 * Declares one method that injects dependencies into a given FinishedWorkoutFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2;

public interface FinishedWorkoutFragment_GeneratedInjector {
  void injectFinishedWorkoutFragment(FinishedWorkoutFragment finishedWorkoutFragment);
}
