/*
 * Supplies the KeyModule flag as a Boolean factory. create returns one shared instance held in a
 * nested holder class. Each get() delegates to KeyModule.provide, which returns true.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

import dagger.internal.Factory;

public final class WorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final WorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
