/*
 * Supplies KeyModule's boolean map entry as a Dagger Factory. create returns one shared instance,
 * held in a holder class that is initialised on first use. get and provide both just return
 * KeyModule.provide, which is true.
 */
package com.dranelia.method.ui.quizonboarding;

import dagger.internal.Factory;

public final class QuizOnboardingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuizOnboardingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuizOnboardingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final QuizOnboardingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuizOnboardingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
