/*
 * Registers QSWCreateWorkoutViewModel with Hilt's view model lookup under one class key in two
 * maps. BindsModule, installed in ViewModelComponent, maps the key to the injected view model
 * instance. KeyModule, installed in ActivityRetainedComponent, adds the same key to the key set
 * with a true marker.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QSWCreateWorkoutViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two modules.
   */
  private QSWCreateWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QSWCreateWorkoutViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(QSWCreateWorkoutViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QSWCreateWorkoutViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
