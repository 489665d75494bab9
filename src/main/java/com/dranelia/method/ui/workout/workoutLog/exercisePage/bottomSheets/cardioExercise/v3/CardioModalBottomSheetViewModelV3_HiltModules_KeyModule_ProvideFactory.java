/*
 * Supplies the key module's constant value to Dagger as a Boolean.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3;

import dagger.internal.Factory;

public final class CardioModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns one shared instance, created on first use by the holder class, which is enough because
   * the factory has no state.
   */
  public static CardioModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide, which always returns true.
   */
  public static boolean provide() {
    return CardioModalBottomSheetViewModelV3_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CardioModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory INSTANCE = new CardioModalBottomSheetViewModelV3_HiltModules_KeyModule_ProvideFactory();
  }
}
