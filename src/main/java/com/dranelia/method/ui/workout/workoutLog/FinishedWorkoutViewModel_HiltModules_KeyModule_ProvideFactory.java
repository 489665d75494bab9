/*
 * Supplies the true value from FinishedWorkoutViewModel_HiltModules.KeyModule through the Factory
 * interface. get() and provide() both delegate to KeyModule.provide().
 */
package com.dranelia.method.ui.workout.workoutLog;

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
   * The holder class is loaded on first use, so the single instance is created when create() is
   * first called. The factory holds no fields, so one instance serves every caller.
   */
  private static final class InstanceHolder {
    static final FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FinishedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
