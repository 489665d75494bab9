/*
 * Dagger factory that exposes KeyModule's flag as a Boolean. Both get() and the static provide()
 * delegate to KeyModule.provide(), and create() returns one instance held lazily in the nested
 * holder class.
 */
package com.dranelia.method.ui.intro.fragment.step4.step42;

import dagger.internal.Factory;

public final class IntroStep42ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IntroStep42ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Always true, because KeyModule.provide() returns a constant.
   */
  public static boolean provide() {
    return IntroStep42ViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final IntroStep42ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IntroStep42ViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
