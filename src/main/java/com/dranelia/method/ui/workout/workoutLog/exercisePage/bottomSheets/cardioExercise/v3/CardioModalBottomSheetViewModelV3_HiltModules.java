/*
 * Registers CardioModalBottomSheetViewModelV3 in Hilt's view model maps, with each map keyed
 * lazily by the class.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CardioModalBottomSheetViewModelV3_HiltModules {
  private CardioModalBottomSheetViewModelV3_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a true entry under the view model's class key, marking the class as one Hilt may
     * create.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CardioModalBottomSheetViewModelV3.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under the same key, so a lookup by class can
     * build it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CardioModalBottomSheetViewModelV3.class)
    public abstract ViewModel binds(CardioModalBottomSheetViewModelV3 vm);
  }
}
