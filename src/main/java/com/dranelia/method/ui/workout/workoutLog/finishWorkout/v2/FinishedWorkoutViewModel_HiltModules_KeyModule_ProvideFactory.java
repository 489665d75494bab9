/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean that always yields true. The create
 * method returns one shared instance held in InstanceHolder, and get delegates through provide,
 * boxing the result.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2;

import dagger.internal.Factory;

public final class FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FinishedWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes INSTANCE once, when create first loads this holder, without explicit
   * locking.
   */
  private static final class InstanceHolder {
    static final FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
