/*
 * Registers NotificationSettingsViewModelV2 with Hilt's view model maps through two Dagger
 * modules. BindsModule puts the view model itself into a map of ViewModel entries keyed by its
 * class. KeyModule puts a true entry under the same class key, which marks the class as a Hilt
 * view model.
 */
package com.dranelia.method.ui.settings.notification;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationSettingsViewModelV2_HiltModules {
  private NotificationSettingsViewModelV2_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationSettingsViewModelV2.class)
    public abstract ViewModel binds(NotificationSettingsViewModelV2 vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationSettingsViewModelV2.class)
    public static boolean provide() {
      // Only the presence of the key matters; the value is always the constant true.
      return true;
    }
  }
}
