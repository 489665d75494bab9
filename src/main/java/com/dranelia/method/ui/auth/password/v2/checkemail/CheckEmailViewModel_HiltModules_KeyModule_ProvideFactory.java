/*
 * Exposes KeyModule.provide as a Dagger Factory, so the constant true can be requested like any
 * binding. create() hands out one shared instance held in InstanceHolder, and the JVM builds that
 * instance the first time the holder class is touched.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail;

import dagger.internal.Factory;

public final class CheckEmailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is boxed into Boolean to meet the Factory contract.
    return provide();
  }

  public static CheckEmailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CheckEmailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CheckEmailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckEmailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
