/*
 * Adapts KeyModule.provide to Dagger's Factory<Boolean>, so get boxes the constant true on each
 * call.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import dagger.internal.Factory;

public final class CreateEditCustomProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateEditCustomProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateEditCustomProgramViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder on the first create call, so one shared factory is built then
   * and reused afterwards.
   */
  private static final class InstanceHolder {
    static final CreateEditCustomProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateEditCustomProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
