/*
 * Declares the method a component implements to inject AddEditExerciseNoteFragment's dependencies.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

public interface AddEditExerciseNoteFragment_GeneratedInjector {
  void injectAddEditExerciseNoteFragment(AddEditExerciseNoteFragment addEditExerciseNoteFragment);
}
