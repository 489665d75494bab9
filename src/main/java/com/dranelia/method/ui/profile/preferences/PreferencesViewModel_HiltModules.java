/*
 * Registers PreferencesViewModel in Hilt's view model maps. BindsModule puts the view model itself
 * into a map keyed lazily by its class. KeyModule adds a true entry under the same class key, so
 * Hilt lists the class as one it can create.
 */
package com.dranelia.method.ui.profile.preferences;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PreferencesViewModel_HiltModules {
  private PreferencesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        PreferencesViewModel.class
    )
    public abstract ViewModel binds(PreferencesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        PreferencesViewModel.class
    )
    public static boolean provide() {
      // The map value is only a marker; what matters is that the key is present.
      return true;
    }
  }
}
