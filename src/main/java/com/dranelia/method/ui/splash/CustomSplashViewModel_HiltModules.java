/*
 * Registers CustomSplashViewModel in two Hilt maps under the same @LazyClassKey. BindsModule maps
 * the key to the view model as a ViewModel binding, and KeyModule maps the key to a boolean entry.
 */
package com.dranelia.method.ui.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomSplashViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules.
   */
  private CustomSplashViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomSplashViewModel.class)
    public abstract ViewModel binds(CustomSplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomSplashViewModel.class)
    public static boolean provide() {
      // Constant result; the entry exists so that the class key is present in the boolean map.
      return true;
    }
  }
}
