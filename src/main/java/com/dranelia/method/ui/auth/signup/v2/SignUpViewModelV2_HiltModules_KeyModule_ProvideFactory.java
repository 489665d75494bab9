/*
 * Exposes KeyModule.provide as a Dagger Factory. create() returns the single holder instance, and
 * the JVM initializes that instance lazily on first access to InstanceHolder.
 */
package com.dranelia.method.ui.auth.signup.v2;

import dagger.internal.Factory;

public final class SignUpViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is boxed into Boolean to meet the Factory contract.
    return provide();
  }

  public static SignUpViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SignUpViewModelV2_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SignUpViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new SignUpViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
