/*
 * Supplies KeyModule's constant true as a boxed Boolean for the class-keyed map entry. The factory
 * has no state, so create returns one shared instance, which the holder class builds on first use.
 */
package com.dranelia.method.ui.viewAllPrograms;

import dagger.internal.Factory;

public final class ViewAllProgramsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ViewAllProgramsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewAllProgramsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ViewAllProgramsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewAllProgramsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
