/*
 * Registers ExerciseHistoryViewModel with Dagger under its own class as the map key. BindsModule
 * adds the view model to a map of ViewModel instances, and KeyModule adds a true entry under the
 * same key to a second map.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExerciseHistoryViewModel_HiltModules {
  private ExerciseHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExerciseHistoryViewModel.class)
    public abstract ViewModel binds(ExerciseHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExerciseHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
