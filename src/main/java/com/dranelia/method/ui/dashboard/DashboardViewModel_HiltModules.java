/*
 * Registers DashboardViewModel in two class-keyed maps: BindsModule enters the instance, typed as
 * ViewModel, under its class key, and KeyModule enters true under that same key.
 */
package com.dranelia.method.ui.dashboard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DashboardViewModel_HiltModules {
  private DashboardViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public abstract ViewModel binds(DashboardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DashboardViewModel.class)
    public static boolean provide() {
      // The value is always true, so the entry tells only that the key is present.
      return true;
    }
  }
}
