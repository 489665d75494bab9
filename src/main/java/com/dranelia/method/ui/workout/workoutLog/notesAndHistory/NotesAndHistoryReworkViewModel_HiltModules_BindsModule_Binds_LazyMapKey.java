/*
 * Records, as a plain string, the fully qualified view model name that the BindsModule binding
 * uses as its lazy map key.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

public final class NotesAndHistoryReworkViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps the view model type referenced.
  static NotesAndHistoryReworkViewModel keepFieldType;

  @SuppressWarnings("unused")
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.notesAndHistory.NotesAndHistoryReworkViewModel";
}
