/*
 * Holds the class name used as BindsModule's lazy map key for AddEditExerciseNoteViewModel, in
 * place of a loaded class.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

public final class AddEditExerciseNoteViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AddEditExerciseNoteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.AddEditExerciseNoteViewModel";
}
