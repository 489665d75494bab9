/*
 * Exposes KeyModule's boolean as a Dagger Factory of Boolean; get always yields the value from
 * KeyModule.provide, which is true.
 */
package com.dranelia.method.ui.calendar.calendar;

import dagger.internal.Factory;

public final class WorkoutsHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkoutsHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkoutsHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class creates the single shared instance on the first create call, and class
   * loading makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final WorkoutsHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkoutsHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
