/*
 * Declares one method taking CompletedWorkoutFragment, through which a component injects that
 * fragment's members.
 */
package com.dranelia.method.ui.workout.completedWorkout;

public interface CompletedWorkoutFragment_GeneratedInjector {
  void injectCompletedWorkoutFragment(CompletedWorkoutFragment completedWorkoutFragment);
}
