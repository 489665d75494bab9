/*
 * Supplies the constant true from KeyModule as a Boolean. create() returns one shared instance,
 * built when InstanceHolder is first touched, and class initialization makes that happen only
 * once.
 */
package com.dranelia.method.ui.workoutsHome;

import dagger.internal.Factory;

public final class WorkoutsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WorkoutsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
