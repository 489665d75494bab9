/*
 * Registers CreateEditCustomProgramViewModel in two Dagger multibinding maps under a lazy class
 * key. BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key
 * to the constant true.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateEditCustomProgramViewModel_HiltModules {
  /**
   * Never instantiated; the outer class only groups the two modules.
   */
  private CreateEditCustomProgramViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreateEditCustomProgramViewModel.class)
    public abstract ViewModel binds(CreateEditCustomProgramViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreateEditCustomProgramViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
