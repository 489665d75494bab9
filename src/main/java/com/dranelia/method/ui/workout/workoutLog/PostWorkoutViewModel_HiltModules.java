/*
 * Two modules contribute entries keyed by PostWorkoutViewModel's class. BindsModule maps the key
 * to the view model itself as a ViewModel. KeyModule maps the same key to true, marking the class
 * as present.
 */
package com.dranelia.method.ui.workout.workoutLog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PostWorkoutViewModel_HiltModules {
  private PostWorkoutViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(PostWorkoutViewModel.class)
    public abstract ViewModel binds(PostWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(PostWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
