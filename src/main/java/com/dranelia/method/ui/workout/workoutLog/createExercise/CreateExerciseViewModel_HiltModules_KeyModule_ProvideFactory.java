/*
 * Supplies the constant true for KeyModule's map entry. create() returns one shared instance from
 * InstanceHolder, which the JVM initializes once on first use, and get() boxes the result of
 * provide().
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateExerciseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateExerciseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateExerciseViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateExerciseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateExerciseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
