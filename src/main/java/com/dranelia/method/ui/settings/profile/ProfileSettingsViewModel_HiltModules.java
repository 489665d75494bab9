/*
 * Registers ProfileSettingsViewModel with Hilt's view model maps through two Dagger modules.
 * BindsModule maps the view model's class to the view model as a ViewModel. KeyModule maps the
 * same class key to true, so Hilt treats the class as one of its view models.
 */
package com.dranelia.method.ui.settings.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileSettingsViewModel_HiltModules {
  private ProfileSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileSettingsViewModel.class)
    public abstract ViewModel binds(ProfileSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileSettingsViewModel.class)
    public static boolean provide() {
      // The constant value carries nothing; only the class key under which it is stored matters.
      return true;
    }
  }
}
