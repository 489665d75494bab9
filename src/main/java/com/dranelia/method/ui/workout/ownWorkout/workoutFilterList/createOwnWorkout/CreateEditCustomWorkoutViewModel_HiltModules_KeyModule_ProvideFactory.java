/*
 * Wraps KeyModule's constant true in a Dagger Factory. create hands out one shared instance, and
 * get boxes what provide returns.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout;

import dagger.internal.Factory;

public final class CreateEditCustomWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateEditCustomWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateEditCustomWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays making the shared instance until create first runs, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final CreateEditCustomWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateEditCustomWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
