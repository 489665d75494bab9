/*
 * Holds the class name that keys KeyModule's flag entry, and it matches the BindsModule key string
 * exactly.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

public final class AddEditExerciseNoteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AddEditExerciseNoteViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exerciseUserNote.AddEditExerciseNoteViewModel";
}
