/*
 * Registers FinishedWorkoutViewModel in two Dagger map multibindings keyed lazily by its class.
 * KeyModule contributes a true marker for that key, and BindsModule contributes the view model
 * itself under the ViewModel type.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FinishedWorkoutViewModel_HiltModules {
  /**
   * The private constructor stops this holder class from being instantiated.
   */
  private FinishedWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FinishedWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FinishedWorkoutViewModel.class)
    public abstract ViewModel binds(FinishedWorkoutViewModel vm);
  }
}
