/*
 * Supplies the KeyModule map value for CreateCustomProgramFirstStepViewModel, with get and provide
 * both returning KeyModule.provide, which is true. create always returns the same instance, held
 * in InstanceHolder, which the JVM initialises on first access.
 */
package com.dranelia.method.ui.workout.ownWorkout;

import dagger.internal.Factory;

public final class CreateCustomProgramFirstStepViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateCustomProgramFirstStepViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateCustomProgramFirstStepViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateCustomProgramFirstStepViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateCustomProgramFirstStepViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
