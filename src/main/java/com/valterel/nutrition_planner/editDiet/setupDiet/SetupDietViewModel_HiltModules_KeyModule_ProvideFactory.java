/*
 * Wraps KeyModule.provide() as a single shared Dagger factory for SetupDietViewModel's key entry.
 * get() returns the boxed result of provide(), which is always true.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet;

import dagger.internal.Factory;

public final class SetupDietViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SetupDietViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SetupDietViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Created only when create() is first called.
   */
  private static final class InstanceHolder {
    static final SetupDietViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SetupDietViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
