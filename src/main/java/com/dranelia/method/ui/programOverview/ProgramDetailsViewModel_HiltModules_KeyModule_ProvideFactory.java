/*
 * Supplies the key module's true value as a Dagger factory. create always returns one shared
 * instance, held in a nested class that the JVM initializes lazily and thread-safely on first
 * access. get boxes the primitive from provide.
 */
package com.dranelia.method.ui.programOverview;

import dagger.internal.Factory;

public final class ProgramDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProgramDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProgramDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProgramDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProgramDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
