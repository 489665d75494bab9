/*
 * Exposes the constant true from KeyModule.provide as a Dagger Factory. create returns one shared
 * instance, and both get and provide delegate to KeyModule.
 */
package com.dranelia.method.ui.viewProgram;

import dagger.internal.Factory;

public final class ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewProgramViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the shared instance is built when create first touches this class.
   */
  private static final class InstanceHolder {
    static final ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
