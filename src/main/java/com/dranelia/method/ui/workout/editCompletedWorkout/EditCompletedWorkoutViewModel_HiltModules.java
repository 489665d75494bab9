/*
 * Registers EditCompletedWorkoutViewModel with Hilt's view-model maps. KeyModule adds a true entry
 * under the view-model class key in a Boolean map. BindsModule binds the view model instance under
 * the same class key in the ViewModel map.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditCompletedWorkoutViewModel_HiltModules {
  private EditCompletedWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditCompletedWorkoutViewModel.class)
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
    @LazyClassKey(EditCompletedWorkoutViewModel.class)
    public abstract ViewModel binds(EditCompletedWorkoutViewModel vm);
  }
}
