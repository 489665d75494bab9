/*
 * Pairs QSWRestTimerViewModel with its class key in two Dagger map modules. BindsModule binds the
 * injected view model into a map, and KeyModule contributes true under the same key.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QSWRestTimerViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the modules.
   */
  private QSWRestTimerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QSWRestTimerViewModel.class)
    public abstract ViewModel binds(QSWRestTimerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(QSWRestTimerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
