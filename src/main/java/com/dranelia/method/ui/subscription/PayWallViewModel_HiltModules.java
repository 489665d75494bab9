/*
 * Registers PayWallViewModel with Hilt through two map contributions that share one lazy class
 * key. BindsModule maps the key to the injected view model as a ViewModel, and KeyModule maps the
 * same key to true.
 */
package com.dranelia.method.ui.subscription;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PayWallViewModel_HiltModules {
  private PayWallViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PayWallViewModel.class)
    public abstract ViewModel binds(PayWallViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PayWallViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
