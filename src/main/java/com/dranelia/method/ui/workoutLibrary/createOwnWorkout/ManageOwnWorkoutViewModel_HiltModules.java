/*
 * Registers ManageOwnWorkoutViewModel in two Dagger multibinding maps, each keyed lazily by its
 * class. BindsModule maps that key to the view model as a ViewModel, and KeyModule maps the same
 * key to true. The outer class only groups the two modules.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManageOwnWorkoutViewModel_HiltModules {
  private ManageOwnWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageOwnWorkoutViewModel.class)
    public abstract ViewModel binds(ManageOwnWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageOwnWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
