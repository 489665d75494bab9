/*
 * Exposes KeyModule's constant true as a Factory; create() returns a single shared instance,
 * created once when InstanceHolder is first loaded.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

import dagger.internal.Factory;

public final class AddExerciseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates through provide(), so the value always comes from KeyModule.
    return provide();
  }

  public static AddExerciseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddExerciseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddExerciseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddExerciseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
