/*
 * Registers SwitchExerciseBottomSheetViewModel in Hilt's view-model maps under a lazy class key.
 * BindsModule maps that key to the view model binding, and KeyModule adds a true entry under the
 * same key, which marks the class as an injectable view model.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchExerciseBottomSheetViewModel_HiltModules {
  private SwitchExerciseBottomSheetViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @LazyClassKey(SwitchExerciseBottomSheetViewModel.class)
    @Binds
    @IntoMap
    public abstract ViewModel binds(SwitchExerciseBottomSheetViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @LazyClassKey(SwitchExerciseBottomSheetViewModel.class)
    @Provides
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
