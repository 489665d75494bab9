/*
 * Registers ByProgramDetailsViewModel in two maps keyed by its class: one maps the key to the
 * ViewModel binding, the other maps it to a true flag.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ByProgramDetailsViewModel_HiltModules {
  private ByProgramDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete ViewModel as a ViewModel map entry without a separate provider method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ByProgramDetailsViewModel.class)
    public abstract ViewModel binds(ByProgramDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ByProgramDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
