/*
 * Exposes KeyModule's constant true as a Factory<Boolean>; get boxes the result of provide, which
 * delegates straight to the module.
 */
package com.dranelia.method.ui.workout.workoutLog;

import dagger.internal.Factory;

public final class PostWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on first access, so create returns one shared instance, built
   * lazily without locking.
   */
  private static final class InstanceHolder {
    static final PostWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
