/*
 * Supplies the constant true from KeyModule.provide as a Dagger Factory of Boolean, and create
 * always hands back one shared instance.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SwitchExercisePreWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Boxes the primitive result of provide into a Boolean.
  @Override
  public Boolean get() {
    return provide();
  }

  public static SwitchExercisePreWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SwitchExercisePreWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: INSTANCE is built once, when create first touches this nested class.
  private static final class InstanceHolder {
    static final SwitchExercisePreWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SwitchExercisePreWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
