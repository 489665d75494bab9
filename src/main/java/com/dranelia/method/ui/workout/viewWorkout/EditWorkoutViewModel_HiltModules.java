/*
 * Registers EditWorkoutViewModel through two Dagger modules. One contributes its class key with a
 * true value, and the other binds the instance into a ViewModel map keyed by class.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditWorkoutViewModel_HiltModules {
  private EditWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditWorkoutViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters; the value is fixed.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditWorkoutViewModel.class)
    public abstract ViewModel binds(EditWorkoutViewModel vm);
  }
}
