/*
 * Supplies the key-set boolean for CreateOwnProgramStepTwoViewModel through a shared Dagger
 * factory whose get boxes the always-true result of KeyModule.provide.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import dagger.internal.Factory;

public final class CreateOwnProgramStepTwoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateOwnProgramStepTwoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateOwnProgramStepTwoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the instance is built when create first touches this class, and JVM class
   * initialization yields exactly one instance even with concurrent callers.
   */
  private static final class InstanceHolder {
    static final CreateOwnProgramStepTwoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateOwnProgramStepTwoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
