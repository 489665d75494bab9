/*
 * Yields the true flag registered for WorkoutLibraryByProgramViewModel, forwarding to
 * KeyModule.provide for both boxed and primitive access.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab;

import dagger.internal.Factory;

public final class WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Hands out one shared instance; it holds no state, so no copies are needed, and the holder
    // defers its creation until first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutLibraryByProgramViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
