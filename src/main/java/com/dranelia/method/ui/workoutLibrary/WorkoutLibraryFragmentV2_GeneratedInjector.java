/*
 * Declares the one method Hilt calls to fill in the workout library fragment's injected fields.
 */
package com.dranelia.method.ui.workoutLibrary;

public interface WorkoutLibraryFragmentV2_GeneratedInjector {
  void injectWorkoutLibraryFragmentV2(WorkoutLibraryFragmentV2 workoutLibraryFragmentV2);
}
