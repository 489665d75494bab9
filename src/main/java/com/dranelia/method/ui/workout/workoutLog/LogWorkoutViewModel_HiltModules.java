/*
 * Registers LogWorkoutViewModel for view model lookup through two modules installed in different
 * components, both keyed by class name so the key can be built without loading the class.
 */
package com.dranelia.method.ui.workout.workoutLog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LogWorkoutViewModel_HiltModules {
  private LogWorkoutViewModel_HiltModules() {}

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds the view model, typed as ViewModel, to the view-model-scoped map under its class key;
     * the instance comes from the binding for LogWorkoutViewModel itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(LogWorkoutViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LogWorkoutViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Marks the class as present in the activity-retained key set; only the key matters, and the
     * value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LogWorkoutViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
