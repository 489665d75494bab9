/*
 * Dagger factory for KeyModule's boolean entry. get() boxes the value from provide(), provide()
 * delegates to KeyModule.provide(), and create() hands out one shared instance.
 */
package com.dranelia.method.ui.settings.weightUnit;

import dagger.internal.Factory;

public final class WeightUnitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WeightUnitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WeightUnitViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds INSTANCE on the first create() call, and JVM class initialization makes that
   * creation happen once even across threads.
   */
  private static final class InstanceHolder {
    static final WeightUnitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WeightUnitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
