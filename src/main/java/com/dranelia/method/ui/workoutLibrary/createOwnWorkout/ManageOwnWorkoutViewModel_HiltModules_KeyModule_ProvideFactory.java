/*
 * Supplies the constant from KeyModule.provide as a Factory<Boolean>. create always returns one
 * shared instance held in a nested class, which the JVM initializes on first access, so nothing is
 * built until create is first called.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

import dagger.internal.Factory;

public final class ManageOwnWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManageOwnWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageOwnWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ManageOwnWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageOwnWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
