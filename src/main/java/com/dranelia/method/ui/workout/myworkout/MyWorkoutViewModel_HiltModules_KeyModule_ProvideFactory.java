/*
 * Supplies the KeyModule map value for MyWorkoutViewModel, with get and provide both returning
 * KeyModule.provide, which is true. create hands out one shared instance held in InstanceHolder,
 * and the JVM initialises that holder on first access.
 */
package com.dranelia.method.ui.workout.myworkout;

import dagger.internal.Factory;

public final class MyWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MyWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
