/*
 * Registers CompletedWorkoutViewModel in two Dagger multibinding maps under the same lazy class
 * key. BindsModule maps that key to the ViewModel built from its own binding, while KeyModule maps
 * the same key to true.
 */
package com.dranelia.method.ui.workout.completedWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompletedWorkoutViewModel_HiltModules {
  /**
   * Private, so the holder class is never instantiated and serves only to group the two modules.
   */
  private CompletedWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompletedWorkoutViewModel.class)
    public abstract ViewModel binds(CompletedWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompletedWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
