/*
 * Registers CheckEmailViewModel with Dagger under a lazy class key in two maps: BindsModule puts
 * the view model in as a ViewModel, and KeyModule puts true under the same key.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckEmailViewModel_HiltModules {
  private CheckEmailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckEmailViewModel.class)
    public abstract ViewModel binds(CheckEmailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so only the presence of the key carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CheckEmailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
