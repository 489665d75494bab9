/*
 * Registers WorkoutsViewModel in two class-keyed maps. BindsModule puts the view model itself into
 * a map of ViewModel instances, and KeyModule puts the value true under the same key, marking the
 * class as present.
 */
package com.dranelia.method.ui.workoutsHome;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutsViewModel_HiltModules {
  private WorkoutsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutsViewModel.class)
    public abstract ViewModel binds(WorkoutsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
