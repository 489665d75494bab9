/*
 * Declares the single hook that fills an EditWorkoutFragment's injected members.
 */
package com.dranelia.method.ui.workout.viewWorkout;

public interface EditWorkoutFragment_GeneratedInjector {
  void injectEditWorkoutFragment(EditWorkoutFragment editWorkoutFragment);
}
