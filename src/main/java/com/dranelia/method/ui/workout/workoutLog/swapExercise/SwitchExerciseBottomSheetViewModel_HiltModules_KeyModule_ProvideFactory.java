/*
 * Exposes KeyModule's constant true value as a Dagger factory. create returns one shared instance,
 * and get delegates to provide, which returns the module's value.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise;

import dagger.internal.Factory;

public final class SwitchExerciseBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SwitchExerciseBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SwitchExerciseBottomSheetViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the shared instance until create is first called and relies
   * on JVM class initialization to make that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final SwitchExerciseBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwitchExerciseBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
