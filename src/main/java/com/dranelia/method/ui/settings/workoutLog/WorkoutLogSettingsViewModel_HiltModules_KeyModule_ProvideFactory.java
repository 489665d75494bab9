/*
 * Dagger factory for KeyModule's boolean entry. get() boxes the value from provide(), provide()
 * delegates to KeyModule.provide(), and create() hands out one shared instance.
 */
package com.dranelia.method.ui.settings.workoutLog;

import dagger.internal.Factory;

public final class WorkoutLogSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutLogSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutLogSettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds INSTANCE on the first create() call, and JVM class initialization makes that
   * creation happen once even across threads.
   */
  private static final class InstanceHolder {
    static final WorkoutLogSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutLogSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
