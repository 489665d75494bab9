/*
 * Supplies the KeyModule flag to Dagger: get() boxes the boolean returned by KeyModule.provide,
 * and create hands out one shared stateless instance.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4;

import dagger.internal.Factory;

public final class TimeExerciseTimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TimeExerciseTimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TimeExerciseTimerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * This is the holder idiom: the instance is built on first use of create, and JVM class
   * initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final TimeExerciseTimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimeExerciseTimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
