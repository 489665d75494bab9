/*
 * Shared Dagger factory for the EditWorkoutViewModel key entry. Its get boxes the always-true
 * result of KeyModule.provide.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import dagger.internal.Factory;

public final class EditWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Built on the first create call; class initialization yields one instance across threads.
   */
  private static final class InstanceHolder {
    static final EditWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
