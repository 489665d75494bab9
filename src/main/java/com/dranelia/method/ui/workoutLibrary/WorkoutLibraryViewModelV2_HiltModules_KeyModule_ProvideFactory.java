/*
 * Exposes KeyModule's constant true value as a Dagger factory. create hands out one shared
 * instance, and get delegates to provide.
 */
package com.dranelia.method.ui.workoutLibrary;

import dagger.internal.Factory;

public final class WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutLibraryViewModelV2_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays creating the shared factory until create is first called and relies on JVM
   * class initialization for thread safety.
   */
  private static final class InstanceHolder {
    static final WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
