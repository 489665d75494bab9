/*
 * Registers ProfileSubscriptionsViewModel in Hilt's view model maps. BindsModule puts the view
 * model into a map keyed lazily by its class. KeyModule adds a true entry under the same class
 * key, so Hilt lists the class as one it can create.
 */
package com.dranelia.method.ui.profile.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileSubscriptionsViewModel_HiltModules {
  private ProfileSubscriptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        ProfileSubscriptionsViewModel.class
    )
    public abstract ViewModel binds(ProfileSubscriptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        ProfileSubscriptionsViewModel.class
    )
    public static boolean provide() {
      // The map value is only a marker; what matters is that the key is present in the map.
      return true;
    }
  }
}
