/*
 * Wraps KeyModule.provide, which returns true, as a Dagger Factory of Boolean, with create handing
 * out one shared instance.
 */
package com.dranelia.method.ui.workout.workoutHistory;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  // Boxes the boolean from provide.
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutHistoryViewModel_HiltModules.KeyModule.provide();
  }

  // INSTANCE is created once, on first use of create, through JVM class initialization.
  private static final class InstanceHolder {
    static final WorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
