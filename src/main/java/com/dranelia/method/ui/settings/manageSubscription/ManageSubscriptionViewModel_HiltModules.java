/*
 * Registers ManageSubscriptionViewModel with Hilt's view model lookup in two maps, keyed lazily by
 * its class. BindsModule is installed in ViewModelComponent and adds the view model under
 * @HiltViewModelMap, so it can be created from that key. KeyModule is installed in
 * ActivityRetainedComponent and adds true under @HiltViewModelMap.KeySet, recording the class as a
 * known Hilt view model.
 */
package com.dranelia.method.ui.settings.manageSubscription;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManageSubscriptionViewModel_HiltModules {
  private ManageSubscriptionViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageSubscriptionViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ManageSubscriptionViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean is only a marker; what counts is that the class key is present in the set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ManageSubscriptionViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
