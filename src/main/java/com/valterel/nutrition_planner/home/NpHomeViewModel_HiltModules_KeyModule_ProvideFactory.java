/*
 * Gives Dagger one shared factory for NpHomeViewModel's key entry. get() boxes
 * KeyModule.provide(), which always returns true.
 */
package com.valterel.nutrition_planner.home;

import dagger.internal.Factory;

public final class NpHomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NpHomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NpHomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily built instance that every create() call returns.
   */
  private static final class InstanceHolder {
    static final NpHomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NpHomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
