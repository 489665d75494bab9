/*
 * Supplies the constant true that KeyModule.provide returns, both as a static call and as one
 * shared Factory.
 */
package com.valterel.nutrition_planner.base;

import dagger.internal.Factory;

public final class NPBaseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NPBaseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NPBaseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: INSTANCE is built once, when create first reads it.
   */
  private static final class InstanceHolder {
    static final NPBaseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NPBaseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
