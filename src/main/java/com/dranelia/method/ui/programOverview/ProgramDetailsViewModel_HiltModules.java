/*
 * Registers ProgramDetailsViewModel in two Dagger multibinding maps under the same lazy class key.
 * BindsModule maps that key to the ViewModel built from its own binding, and KeyModule maps the
 * same key to true.
 */
package com.dranelia.method.ui.programOverview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgramDetailsViewModel_HiltModules {
  /**
   * Private, so the holder class is never instantiated and serves only to group the two modules.
   */
  private ProgramDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProgramDetailsViewModel.class)
    public abstract ViewModel binds(ProgramDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProgramDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
