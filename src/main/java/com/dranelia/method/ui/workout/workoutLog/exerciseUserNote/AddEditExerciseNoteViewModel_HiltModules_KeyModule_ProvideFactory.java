/*
 * Exposes KeyModule's flag as a Dagger factory: get() boxes the boolean from KeyModule.provide,
 * and create always returns the single instance held by InstanceHolder.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

import dagger.internal.Factory;

public final class AddEditExerciseNoteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddEditExerciseNoteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddEditExerciseNoteViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built on first access, and class initialization makes this thread-safe without
   * locking.
   */
  private static final class InstanceHolder {
    static final AddEditExerciseNoteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEditExerciseNoteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
