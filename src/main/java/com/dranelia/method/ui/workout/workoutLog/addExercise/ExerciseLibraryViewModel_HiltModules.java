/*
 * Declares two Dagger modules keyed by the ExerciseLibraryViewModel class. BindsModule adds the
 * view model to a map of ViewModel values. KeyModule adds a boolean entry, always true, to a map
 * under the same class key.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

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
