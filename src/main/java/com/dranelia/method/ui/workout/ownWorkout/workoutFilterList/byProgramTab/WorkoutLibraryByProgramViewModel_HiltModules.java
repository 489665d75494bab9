/*
 * Registers WorkoutLibraryByProgramViewModel in two Dagger maps, both keyed lazily by its class.
 * BindsModule maps that key to the view model as a ViewModel, and KeyModule maps the same key to
 * true, marking the class as available for lookup.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutLibraryByProgramViewModel_HiltModules {
  private WorkoutLibraryByProgramViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutLibraryByProgramViewModel.class)
    public abstract ViewModel binds(WorkoutLibraryByProgramViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutLibraryByProgramViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
