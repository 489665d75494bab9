/*
 * Exposes KeyModule's map entry as a Factory<Boolean>; get and provide both end in
 * KeyModule.provide, so they always return true.
 */
package com.dranelia.method.ui.quickstartworkout;

import dagger.internal.Factory;

public final class QuickStartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QuickStartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QuickStartWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The single shared instance that create returns is built on first access to this holder, and
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final QuickStartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QuickStartWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
