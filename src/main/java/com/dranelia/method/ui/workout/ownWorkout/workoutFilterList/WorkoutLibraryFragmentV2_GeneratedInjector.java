/*
 * Declares the member-injection entry point for a WorkoutLibraryFragmentV2 instance.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

public interface WorkoutLibraryFragmentV2_GeneratedInjector {
  void injectWorkoutLibraryFragmentV2(WorkoutLibraryFragmentV2 workoutLibraryFragmentV2);
}
