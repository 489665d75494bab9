/*
 * Dagger factory for KeyModule's boolean entry: create() hands out one shared instance, and get()
 * returns KeyModule.provide(), which is true.
 */
package com.dranelia.method.ui.calendar.programcategory;

import dagger.internal.Factory;

public final class ProgramCategoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgramCategoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgramCategoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class defers building the shared instance until create() first runs.
   */
  private static final class InstanceHolder {
    static final ProgramCategoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgramCategoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
