/*
 * Declares the method through which Hilt injects dependencies into a WorkoutNotesFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes;

public interface WorkoutNotesFragment_GeneratedInjector {
  void injectWorkoutNotesFragment(WorkoutNotesFragment workoutNotesFragment);
}
