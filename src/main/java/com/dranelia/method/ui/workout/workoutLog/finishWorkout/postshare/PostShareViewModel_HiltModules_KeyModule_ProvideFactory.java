/*
 * Exposes KeyModule's flag as a Dagger factory whose get() boxes the boolean from
 * KeyModule.provide. create returns one shared instance, built lazily through InstanceHolder, and
 * it can be shared because it has no state.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare;

import dagger.internal.Factory;

public final class PostShareViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostShareViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostShareViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PostShareViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostShareViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
