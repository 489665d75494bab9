/*
 * Registers WorkoutViewModel in two class-keyed multibinding maps. BindsModule adds the view model
 * itself as a ViewModel under its class key, and KeyModule adds a true flag under that same key.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutViewModel_HiltModules {
  private WorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutViewModel.class)
    public abstract ViewModel binds(WorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
