/*
 * Supplies KeyModule's Boolean map entry. Both get() and the static provide() delegate to
 * KeyModule.provide(), which always returns true. create() returns one shared instance, held in a
 * nested holder class so it is created on first access.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

import dagger.internal.Factory;

public final class EditCompletedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public EditCompletedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory() {
  }

  @Override
  public Boolean get() {
    return provide();
  }

  public static EditCompletedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditCompletedWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditCompletedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditCompletedWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
