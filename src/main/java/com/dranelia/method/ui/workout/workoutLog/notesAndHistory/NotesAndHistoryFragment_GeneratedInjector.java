/*
 * Declares the single method the dependency graph uses to inject a NotesAndHistoryFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

public interface NotesAndHistoryFragment_GeneratedInjector {
  void injectNotesAndHistoryFragment(NotesAndHistoryFragment notesAndHistoryFragment);
}
