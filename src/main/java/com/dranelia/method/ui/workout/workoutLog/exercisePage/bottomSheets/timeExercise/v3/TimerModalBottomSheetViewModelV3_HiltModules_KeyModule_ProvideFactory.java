/*
 * Supplies the key module's constant value to Dagger as a Boolean.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3;

import dagger.internal.Factory;

public final class TimerModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, created on first use by the holder class, which is enough because
   * the factory has no state.
   */
  public static TimerModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide, which always returns true.
   */
  public static boolean provide() {
    return TimerModalBottomSheetViewModelV3_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TimerModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimerModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory();
  }
}
