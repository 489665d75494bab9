/*
 * Supplies the KeyModule value as a Factory of Boolean, with get and provide both delegating to
 * the module's static provide, which returns true.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import dagger.internal.Factory;

public final class NotesAndHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotesAndHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, held by the nested holder class and created when that class is
    // first used; the factory has no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotesAndHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NotesAndHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotesAndHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
