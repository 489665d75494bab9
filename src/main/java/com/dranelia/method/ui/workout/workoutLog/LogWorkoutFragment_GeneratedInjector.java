/*
 * Declares the one method through which a component fills in the dependencies of a
 * LogWorkoutFragment.
 */
package com.dranelia.method.ui.workout.workoutLog;

public interface LogWorkoutFragment_GeneratedInjector {
  void injectLogWorkoutFragment(LogWorkoutFragment logWorkoutFragment);
}
