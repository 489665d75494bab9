/*
 * Registers PendingPaymentCheckerViewModel under its class key. BindsModule binds the view model
 * into the ViewModel map, and KeyModule adds a true entry under the same key.
 */
package com.dranelia.method.ui.dashboard.payment;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PendingPaymentCheckerViewModel_HiltModules {
  private PendingPaymentCheckerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PendingPaymentCheckerViewModel.class)
    public abstract ViewModel
    binds(
        PendingPaymentCheckerViewModel vm
    );
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PendingPaymentCheckerViewModel.class)
    public static boolean provide() {
      // The map value for this key is the constant true.
      return true;
    }
  }
}
