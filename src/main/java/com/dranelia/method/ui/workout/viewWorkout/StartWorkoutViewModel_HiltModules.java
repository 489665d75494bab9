package com.dranelia.method.ui.workout.viewWorkout;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Groups the two modules that register StartWorkoutViewModel under its class key. The class itself
 * cannot be instantiated.
 */
public final class StartWorkoutViewModel_HiltModules {
  private StartWorkoutViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Adds the ViewModel to the class-keyed ViewModel map with no extra construction code.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StartWorkoutViewModel.class)
    public abstract ViewModel binds(StartWorkoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * The value true only marks the key as present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StartWorkoutViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
