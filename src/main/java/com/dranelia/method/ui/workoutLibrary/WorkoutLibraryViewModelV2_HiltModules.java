/*
 * Registers WorkoutLibraryViewModelV2 in Hilt's view-model maps under a lazy class key.
 * BindsModule maps that key to the view model binding, and KeyModule adds a true entry under the
 * same key, which marks the class as injectable.
 */
package com.dranelia.method.ui.workoutLibrary;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutLibraryViewModelV2_HiltModules {
  private WorkoutLibraryViewModelV2_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @LazyClassKey(WorkoutLibraryViewModelV2.class)
    @Binds
    @IntoMap
    public abstract ViewModel binds(WorkoutLibraryViewModelV2 vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(WorkoutLibraryViewModelV2.class)
    @Provides
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
