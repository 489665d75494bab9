/*
 * Supplies the constant true for the view model's key-map entry by delegating to
 * KeyModule.provide().
 */
package com.dranelia.method.ui.dashboard.payment;

import dagger.internal.Factory;

public final class PendingPaymentCheckerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PendingPaymentCheckerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns one shared instance, created lazily on first access through the holder class, since
    // the factory has no state.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PendingPaymentCheckerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PendingPaymentCheckerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PendingPaymentCheckerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
