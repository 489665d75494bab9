/*
 * Declares the hook Dagger calls to fill an EditCompletedWorkoutFragment's injected members.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

public interface EditCompletedWorkoutFragment_GeneratedInjector {
  void injectEditCompletedWorkoutFragment(
      EditCompletedWorkoutFragment editCompletedWorkoutFragment);
}
