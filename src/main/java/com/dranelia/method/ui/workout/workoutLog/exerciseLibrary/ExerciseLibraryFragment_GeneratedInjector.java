package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary;

/**
 * Hilt's component implements this to populate the fragment's injected fields.
 */
public interface ExerciseLibraryFragment_GeneratedInjector {
  void injectExerciseLibraryFragment(ExerciseLibraryFragment exerciseLibraryFragment);
}
