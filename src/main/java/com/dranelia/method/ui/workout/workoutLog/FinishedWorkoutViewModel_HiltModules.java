/*
 * Holds two modules that register FinishedWorkoutViewModel under its class key. BindsModule maps
 * the view model into a ViewModel map, and KeyModule maps the same key to true in a boolean map.
 */
package com.dranelia.method.ui.workout.workoutLog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FinishedWorkoutViewModel_HiltModules {
  private FinishedWorkoutViewModel_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FinishedWorkoutViewModel.class)
    public abstract ViewModel binds(FinishedWorkoutViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true. What the map entry carries is its key, the view model class.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FinishedWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
