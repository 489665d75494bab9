/*
 * Declares the injection entry Hilt calls to fill CreateEditCustomWorkoutFragment's injected
 * fields.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout;

public interface CreateEditCustomWorkoutFragment_GeneratedInjector {
  void injectCreateEditCustomWorkoutFragment(CreateEditCustomWorkoutFragment createEditCustomWorkoutFragment);
}
