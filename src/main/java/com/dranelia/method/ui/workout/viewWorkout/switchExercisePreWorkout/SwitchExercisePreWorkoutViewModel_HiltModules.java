/*
 * Declares two Dagger modules for SwitchExercisePreWorkoutViewModel. BindsModule maps the class
 * key to the view model typed as ViewModel, and KeyModule maps the same key to true.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchExercisePreWorkoutViewModel_HiltModules {
  private SwitchExercisePreWorkoutViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SwitchExercisePreWorkoutViewModel.class)
    public abstract ViewModel binds(SwitchExercisePreWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SwitchExercisePreWorkoutViewModel.class)
    public static boolean provide() {
      // Only the key is meaningful; true is a constant presence marker.
      return true;
    }
  }
}
