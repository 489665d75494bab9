/*
 * Registers QuickStartWorkoutViewModel in Dagger maps keyed by class. BindsModule maps the key to
 * the view model itself as a ViewModel, and KeyModule maps the same key to true, marking the class
 * as having a binding.
 */
package com.dranelia.method.ui.quickstartworkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QuickStartWorkoutViewModel_HiltModules {
  private QuickStartWorkoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QuickStartWorkoutViewModel.class)
    public abstract ViewModel binds(QuickStartWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QuickStartWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
