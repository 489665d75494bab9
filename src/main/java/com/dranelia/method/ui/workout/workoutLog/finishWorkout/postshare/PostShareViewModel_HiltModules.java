/*
 * Registers PostShareViewModel with Dagger under one lazy class key in two maps. BindsModule
 * supplies the view model as a ViewModel, and KeyModule supplies a flag whose value is always
 * true.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PostShareViewModel_HiltModules {
  private PostShareViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PostShareViewModel.class)
    public abstract ViewModel binds(PostShareViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PostShareViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
