/*
 * Supplies the constant true for KeyModule's map entry. create() always returns the single
 * instance held in InstanceHolder, which the JVM initializes once on first access, and get() boxes
 * the result of provide().
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExerciseHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExerciseHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExerciseHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ExerciseHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExerciseHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
