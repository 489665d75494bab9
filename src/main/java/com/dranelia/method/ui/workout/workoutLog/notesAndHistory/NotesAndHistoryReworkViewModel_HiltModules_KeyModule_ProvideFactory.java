/*
 * Supplies KeyModule's boolean. get delegates through provide to KeyModule.provide(), and create
 * returns one shared instance.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import dagger.internal.Factory;

public final class NotesAndHistoryReworkViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotesAndHistoryReworkViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotesAndHistoryReworkViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access, so the single instance is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    static final NotesAndHistoryReworkViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotesAndHistoryReworkViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
