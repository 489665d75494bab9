/*
 * Registers AddEditExerciseNoteViewModel with Dagger through two maps that share a lazy class key.
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps it to a flag that
 * is always true.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEditExerciseNoteViewModel_HiltModules {
  private AddEditExerciseNoteViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddEditExerciseNoteViewModel.class)
    public abstract ViewModel binds(AddEditExerciseNoteViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditExerciseNoteViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
