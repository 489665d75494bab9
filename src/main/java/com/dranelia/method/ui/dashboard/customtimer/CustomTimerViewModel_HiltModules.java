/*
 * Registers CustomTimerViewModel in two Dagger multibinding maps, keyed lazily by its class name.
 */
package com.dranelia.method.ui.dashboard.customtimer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CustomTimerViewModel_HiltModules {
  private CustomTimerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the class key to the view model as its ViewModel supertype, so a map lookup returns the
     * instance itself.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CustomTimerViewModel.class)
    public abstract ViewModel binds(CustomTimerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Maps the same class key to the constant true, which marks the class as a known key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CustomTimerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
