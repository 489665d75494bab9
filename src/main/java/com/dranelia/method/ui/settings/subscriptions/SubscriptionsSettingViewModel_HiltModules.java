/*
 * Registers SubscriptionsSettingViewModel with Hilt's view model maps through two Dagger modules.
 * BindsModule maps the view model's class to the view model as a ViewModel. KeyModule maps the
 * same class key to true, which marks the class as a Hilt view model.
 */
package com.dranelia.method.ui.settings.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriptionsSettingViewModel_HiltModules {
  private SubscriptionsSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionsSettingViewModel.class)
    public abstract ViewModel binds(SubscriptionsSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionsSettingViewModel.class)
    public static boolean provide() {
      // Only the entry's key is meaningful; the value is always the constant true.
      return true;
    }
  }
}
