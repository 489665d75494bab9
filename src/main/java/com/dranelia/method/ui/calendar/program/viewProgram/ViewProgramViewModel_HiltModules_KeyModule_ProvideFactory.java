/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. create always returns one shared
 * instance, and get and provide both defer to KeyModule.provide, so every call yields true.
 */
package com.dranelia.method.ui.calendar.program.viewProgram;

import dagger.internal.Factory;

public final class ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to fit the Factory<Boolean> return type.
    return provide();
  }

  public static ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewProgramViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built once, when create first loads this class, with no explicit
   * locking.
   */
  private static final class InstanceHolder {
    static final ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
