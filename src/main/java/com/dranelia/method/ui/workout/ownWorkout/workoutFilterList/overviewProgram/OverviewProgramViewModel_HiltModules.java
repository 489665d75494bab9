/*
 * Registers OverviewProgramViewModel in two injection maps keyed lazily by its class: BindsModule
 * maps the key to the view model itself as a ViewModel, and KeyModule maps the same key to true.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OverviewProgramViewModel_HiltModules {
  private OverviewProgramViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OverviewProgramViewModel.class)
    public abstract ViewModel binds(OverviewProgramViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OverviewProgramViewModel.class)
    public static boolean provide() {
      // Constant true, so this entry carries information only through its key.
      return true;
    }
  }
}
