/*
 * Declares the hook that supplies a NotesAndHistoryReworkFragment with its injected dependencies.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

public interface NotesAndHistoryReworkFragment_GeneratedInjector {
  void injectNotesAndHistoryReworkFragment(NotesAndHistoryReworkFragment notesAndHistoryReworkFragment);
}
