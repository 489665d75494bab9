/*
 * Supplies the Boolean map entry for CompletedCheckInViewModel through Dagger's Factory interface.
 * get() and provide() both hand off to KeyModule.provide, which always returns true.
 */
package com.valterel.nutrition_planner.completedCheckIn;

import dagger.internal.Factory;

@SuppressWarnings("deprecation")
public final class CompletedCheckInViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CompletedCheckInViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory has no fields, so one shared instance is enough. It is created when the nested
    // holder class is first used.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CompletedCheckInViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CompletedCheckInViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CompletedCheckInViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
