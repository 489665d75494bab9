/*
 * Wraps KeyModule.provide as a Factory that returns the boxed true. The factory holds no state, so
 * create hands back one shared instance.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer;

import dagger.internal.Factory;

public final class QSWRestTimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static QSWRestTimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return QSWRestTimerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily, on the first create() call, through JVM class initialization.
   */
  private static final class InstanceHolder {
    static final QSWRestTimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new QSWRestTimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
