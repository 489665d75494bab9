/*
 * Registers the exercise library view model with Hilt through two map entries keyed by its class:
 * one binds the instance as a ViewModel, and the other adds a true entry that marks the class as
 * injectable.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExerciseLibraryViewModel_HiltModules {
  private ExerciseLibraryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExerciseLibraryViewModel.class)
    public abstract ViewModel binds(ExerciseLibraryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExerciseLibraryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
