/*
 * Registers StartWorkoutViewModel with Hilt through two modules. BindsModule, installed in
 * ViewModelComponent, adds the view model to the Hilt view model map under its class key.
 * KeyModule, installed in ActivityRetainedComponent, adds the same key to the key set that lists
 * which view models that map serves.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartWorkoutViewModel_HiltModules {
  private StartWorkoutViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(StartWorkoutViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StartWorkoutViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(StartWorkoutViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
