/*
 * Adapts KeyModule.provide to Dagger's Factory<Boolean>; each get returns the constant true,
 * boxed.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

import dagger.internal.Factory;

public final class WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutLibraryViewModelV2_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM on the first create call, so one shared factory is built then and
   * returned every later time.
   */
  private static final class InstanceHolder {
    static final WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutLibraryViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
