/*
 * Registers EditWorkoutHistoryViewModel in two dependency maps, one keyed by the view model class
 * to a true marker and one binding the class to its ViewModel instance.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditWorkoutHistoryViewModel_HiltModules {
  private EditWorkoutHistoryViewModel_HiltModules() {
  }

  /**
   * Adds a true entry under the view model's class key, so a lookup can tell the view model is
   * registered without building it.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditWorkoutHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Maps the same class key to the view model itself, so a lookup by that key yields an
   * EditWorkoutHistoryViewModel typed as ViewModel.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditWorkoutHistoryViewModel.class)
    public abstract ViewModel binds(EditWorkoutHistoryViewModel viewModel);
  }
}
