/*
 * Registers LoginViewModel in two maps keyed by class. BindsModule puts the view model itself,
 * typed as ViewModel, under its class key. KeyModule puts a true flag under the same key, so both
 * maps hold an entry for LoginViewModel.
 */
package com.dranelia.method.ui.auth.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public static boolean provide() {
      // Always true. A lookup under this key therefore tells only that LoginViewModel was
      // registered.
      return true;
    }
  }
}
