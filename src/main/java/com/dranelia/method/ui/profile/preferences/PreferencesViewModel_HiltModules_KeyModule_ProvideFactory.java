/*
 * Exposes KeyModule's Boolean marker to Dagger as a factory. create always returns one shared
 * instance, which the nested holder class builds on first use. get and provide both forward to
 * KeyModule.provide, so every call yields the same true value.
 */
package com.dranelia.method.ui.profile.preferences;

import dagger.internal.Factory;

public final class PreferencesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PreferencesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PreferencesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder class delays building INSTANCE until create first touches it, and the JVM's
   * class initialisation makes that happen only once.
   */
  private static final class InstanceHolder {
    static final PreferencesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreferencesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
