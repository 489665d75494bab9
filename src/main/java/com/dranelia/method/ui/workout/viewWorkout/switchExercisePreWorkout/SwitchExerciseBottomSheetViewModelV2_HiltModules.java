/*
 * Declares two Dagger modules for SwitchExerciseBottomSheetViewModelV2. BindsModule puts the view
 * model into a ViewModel map under its class key, and KeyModule puts true into a Boolean map under
 * that same key.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SwitchExerciseBottomSheetViewModelV2_HiltModules {
  private SwitchExerciseBottomSheetViewModelV2_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SwitchExerciseBottomSheetViewModelV2.class)
    public abstract ViewModel binds(SwitchExerciseBottomSheetViewModelV2 vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SwitchExerciseBottomSheetViewModelV2.class)
    public static boolean provide() {
      // The entry carries no data beyond its key, so the value is the constant true.
      return true;
    }
  }
}
