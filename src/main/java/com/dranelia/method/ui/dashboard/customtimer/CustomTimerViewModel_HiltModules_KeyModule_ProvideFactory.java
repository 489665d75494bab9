/*
 * Exposes KeyModule.provide() as one shared Dagger Factory<Boolean>. get() delegates to the module
 * and boxes its result, so the map entry for CustomTimerViewModel is always true.
 */
package com.dranelia.method.ui.dashboard.customtimer;

import dagger.internal.Factory;

public final class CustomTimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomTimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomTimerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CustomTimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomTimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
