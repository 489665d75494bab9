/*
 * Declares two Dagger modules keyed by WorkoutHistoryViewModel's class: one binds the view model
 * into a ViewModel map, and the other puts true into a Boolean map under the same key.
 */
package com.dranelia.method.ui.workout.workoutHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("unused")
public final class WorkoutHistoryViewModel_HiltModules {
  private WorkoutHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutHistoryViewModel.class)
    public abstract ViewModel binds(WorkoutHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant, so this entry carries information only through its key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WorkoutHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
