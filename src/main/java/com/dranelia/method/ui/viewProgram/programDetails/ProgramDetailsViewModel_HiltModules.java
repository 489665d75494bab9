/*
 * Registers ProgramDetailsViewModel with Hilt's view model map in two parts. BindsModule,
 * installed in ViewModelComponent, binds the concrete view model as a ViewModel under its class
 * key. KeyModule, installed in ActivityRetainedComponent, adds the same class key to the key set
 * with the value true.
 */
package com.dranelia.method.ui.viewProgram.programDetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgramDetailsViewModel_HiltModules {
  private ProgramDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the view model into the map under its class key, so a lookup by
     * ProgramDetailsViewModel.class yields this instance typed as ViewModel.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProgramDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProgramDetailsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProgramDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
