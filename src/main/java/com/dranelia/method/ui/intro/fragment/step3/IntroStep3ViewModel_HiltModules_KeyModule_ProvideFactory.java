/*
 * Supplies the constant true for KeyModule's map entry as a Dagger Factory. get boxes the result
 * of provide, which only delegates to KeyModule.provide.
 */
package com.dranelia.method.ui.intro.fragment.step3;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IntroStep3ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IntroStep3ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IntroStep3ViewModel_HiltModules.KeyModule.provide();
  }

  // The factory holds no state, so one shared instance is created lazily when create first runs.
  private static final class InstanceHolder {
    static final IntroStep3ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IntroStep3ViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
