/*
 * Puts AddExerciseViewModel into two maps under the same lazy class key: as a ViewModel through
 * BindsModule, and as the constant true through KeyModule.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddExerciseViewModel_HiltModules {
  private AddExerciseViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddExerciseViewModel.class)
    public abstract ViewModel binds(AddExerciseViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddExerciseViewModel.class)
    public static boolean provide() {
      // Constant true; the entry informs only through its key.
      return true;
    }
  }
}
