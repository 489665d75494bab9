/*
 * Two Dagger modules register TimeExerciseTimerViewModel in maps keyed lazily by its class.
 * BindsModule puts the view model itself into a map of ViewModel, and KeyModule puts a flag under
 * the same key.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TimeExerciseTimerViewModel_HiltModules {
  private TimeExerciseTimerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TimeExerciseTimerViewModel.class)
    public abstract ViewModel binds(TimeExerciseTimerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TimeExerciseTimerViewModel.class)
    public static boolean provide() {
      // Only the key is meaningful here, and the value is always true.
      return true;
    }
  }
}
