/*
 * Registers CreateEditCustomWorkoutViewModel in two Dagger maps, both keyed lazily by its class.
 * BindsModule maps that key to the view model as a ViewModel, and KeyModule maps the same key to
 * true, marking the class as available for lookup.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateEditCustomWorkoutViewModel_HiltModules {
  private CreateEditCustomWorkoutViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateEditCustomWorkoutViewModel.class)
    public abstract ViewModel binds(CreateEditCustomWorkoutViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateEditCustomWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
