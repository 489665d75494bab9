/*
 * Registers BarcodeScannerViewModel under its class key in two Dagger map multibindings.
 * BindsModule maps the key to the view model itself, typed as ViewModel. KeyModule maps the same
 * key to a boolean. Because both use LazyClassKey, the keys are class-name strings instead of
 * loaded Class objects.
 */
package com.valterel.nutrition_planner.createFood.scanner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BarcodeScannerViewModel_HiltModules {
  private BarcodeScannerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BarcodeScannerViewModel.class)
    public abstract ViewModel binds(BarcodeScannerViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings("unchecked")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BarcodeScannerViewModel.class)
    public static boolean provide() {
      // Marks only that the key exists, and true is the sole value this method ever returns.
      return true;
    }
  }
}
