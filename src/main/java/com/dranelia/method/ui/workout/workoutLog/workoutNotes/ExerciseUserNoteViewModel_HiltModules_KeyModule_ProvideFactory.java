/*
 * Supplies KeyModule's constant true as a Boolean factory. The create method hands out one shared
 * instance held in a nested holder class. The JVM initializes that class lazily on first access
 * and does so thread-safely.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes;

import dagger.internal.Factory;

public final class ExerciseUserNoteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseUserNoteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseUserNoteViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExerciseUserNoteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseUserNoteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
