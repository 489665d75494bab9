/*
 * Registers ExerciseUserNoteViewModel in Hilt's view-model maps, keyed lazily by its class.
 * BindsModule binds the instance into the ViewModel map. KeyModule puts a constant true under the
 * same class key, so the class also shows up in the key map.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExerciseUserNoteViewModel_HiltModules {
  private ExerciseUserNoteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExerciseUserNoteViewModel.class)
    public abstract ViewModel binds(ExerciseUserNoteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExerciseUserNoteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
