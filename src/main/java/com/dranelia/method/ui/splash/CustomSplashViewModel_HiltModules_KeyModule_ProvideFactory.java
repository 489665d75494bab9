/*
 * Dagger factory for KeyModule's boolean entry. get() boxes the value from provide(), provide()
 * delegates to KeyModule.provide(), and create() hands out one shared instance.
 */
package com.dranelia.method.ui.splash;

import dagger.internal.Factory;

public final class CustomSplashViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CustomSplashViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CustomSplashViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder builds INSTANCE on the first create() call, and JVM class initialization makes that
   * creation happen once even across threads.
   */
  private static final class InstanceHolder {
    static final CustomSplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CustomSplashViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
