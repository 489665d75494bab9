/*
 * Registers WorkoutLibraryViewModelV2 in two Dagger multibinding maps under a lazy class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * the constant true.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutLibraryViewModelV2_HiltModules {
  /**
   * Private constructor: the outer class exists only to group the modules.
   */
  private WorkoutLibraryViewModelV2_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutLibraryViewModelV2.class)
    public abstract ViewModel binds(WorkoutLibraryViewModelV2 vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutLibraryViewModelV2.class)
    public static boolean provide() {
      return true;
    }
  }
}
