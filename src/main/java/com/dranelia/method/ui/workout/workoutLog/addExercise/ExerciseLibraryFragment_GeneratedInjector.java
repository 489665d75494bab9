/*
 * Declares the single method the dependency graph uses to inject an ExerciseLibraryFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

public interface ExerciseLibraryFragment_GeneratedInjector {
  void injectExerciseLibraryFragment(ExerciseLibraryFragment exerciseLibraryFragment);
}
