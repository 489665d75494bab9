/*
 * Registers CreateOwnProgramStepTwoViewModel with Hilt's view model lookup through two Dagger
 * modules. One adds its class key to the key set, and the other binds the instance into the
 * class-keyed ViewModel map.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.LazyClassKey;

public final class CreateOwnProgramStepTwoViewModel_HiltModules {
  private CreateOwnProgramStepTwoViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateOwnProgramStepTwoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no meaning; only the presence of the class key in the set matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateOwnProgramStepTwoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreateOwnProgramStepTwoViewModel vm);
  }
}
