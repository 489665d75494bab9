/*
 * Supplies the switch-exercise KeyModule's constant true as a Boolean through Dagger's Factory
 * interface. One stateless instance is shared across all callers.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import dagger.internal.Factory;

public final class SwitchExerciseBottomSheetViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SwitchExerciseBottomSheetViewModelV2_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // InstanceHolder is loaded on its first access, so the shared factory is created at the first
    // create() call and the same object is returned afterwards.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module's static method, so the value stays defined in one place.
    return SwitchExerciseBottomSheetViewModelV2_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SwitchExerciseBottomSheetViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwitchExerciseBottomSheetViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
