/*
 * Wraps KeyModule's constant true in a Dagger Factory. create hands out one shared instance, and
 * get boxes what provide returns.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab;

import dagger.internal.Factory;

public final class WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutLibraryByProgramViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays making the shared instance until create first runs, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    static final WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutLibraryByProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
