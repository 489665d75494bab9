/*
 * Registers CreateCustomProgramFirstStepViewModel in two maps keyed by its class. BindsModule maps
 * the class to the view model itself, typed as ViewModel. KeyModule maps the same class to the
 * constant true, marking that an entry exists.
 */
package com.dranelia.method.ui.workout.ownWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateCustomProgramFirstStepViewModel_HiltModules {
  private CreateCustomProgramFirstStepViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateCustomProgramFirstStepViewModel.class)
    public abstract ViewModel binds(CreateCustomProgramFirstStepViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateCustomProgramFirstStepViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
