/*
 * Registers ForgotPasswordViewModel in two maps keyed by class. BindsModule puts the view model
 * itself, typed as ViewModel, under its class key. KeyModule puts a true flag under the same key,
 * so both maps hold an entry for this view model.
 */
package com.dranelia.method.ui.auth.password;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForgotPasswordViewModel_HiltModules {
  private ForgotPasswordViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public abstract ViewModel binds(ForgotPasswordViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForgotPasswordViewModel.class)
    public static boolean provide() {
      // Always true. A lookup under this key tells only that ForgotPasswordViewModel was
      // registered.
      return true;
    }
  }
}
