/*
 * Exposes KeyModule.provide() as one shared Dagger Factory<Boolean>. get() delegates to the module
 * and boxes its result, so the map entry for BackgroundPaymentViewModel is always true.
 */
package com.dranelia.method.ui.dashboard.payment;

import dagger.internal.Factory;

public final class BackgroundPaymentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BackgroundPaymentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BackgroundPaymentViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BackgroundPaymentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackgroundPaymentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
