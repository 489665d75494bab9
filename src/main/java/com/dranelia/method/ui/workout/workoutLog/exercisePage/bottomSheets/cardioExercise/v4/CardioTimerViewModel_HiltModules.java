/*
 * Registers the cardio timer view model with Hilt through two map entries keyed by its class: one
 * binds the instance as a ViewModel, and the other adds a true entry that marks the class as
 * injectable.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CardioTimerViewModel_HiltModules {
  private CardioTimerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CardioTimerViewModel.class)
    public abstract ViewModel binds(CardioTimerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CardioTimerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
