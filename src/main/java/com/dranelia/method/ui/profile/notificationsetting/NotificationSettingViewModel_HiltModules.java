/*
 * Registers NotificationSettingViewModel with Hilt's view model maps. BindsModule puts the
 * injected instance into a ViewModel map under the class key, and KeyModule puts a true flag under
 * the same key, marking the class as injectable.
 */
package com.dranelia.method.ui.profile.notificationsetting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NotificationSettingViewModel_HiltModules {

  private NotificationSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NotificationSettingViewModel.class)
    public abstract ViewModel binds(NotificationSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
