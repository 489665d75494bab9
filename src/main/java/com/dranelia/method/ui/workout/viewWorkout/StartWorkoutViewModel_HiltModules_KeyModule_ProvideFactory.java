/*
 * Supplies KeyModule's fixed true marker as a Boolean through Dagger's Factory interface, using
 * one shared stateless instance.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import dagger.internal.Factory;

public final class StartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on its first access, so the single factory is created on the
    // first create() call and returned on every later call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StartWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final StartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
