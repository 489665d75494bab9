/*
 * Records, as a string, the fully qualified name of NotesAndHistoryViewModel used as the lazy
 * class key of the BindsModule binding.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

public final class NotesAndHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static NotesAndHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.notesAndHistory.NotesAndHistoryViewModel";
}
