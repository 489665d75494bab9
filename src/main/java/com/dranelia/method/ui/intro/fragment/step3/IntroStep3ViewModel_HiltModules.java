/*
 * Registers IntroStep3ViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the key to the view model itself, typed as ViewModel. KeyModule maps the same
 * key to true, marking the class as present.
 */
package com.dranelia.method.ui.intro.fragment.step3;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IntroStep3ViewModel_HiltModules {
  private IntroStep3ViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IntroStep3ViewModel.class)
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public abstract ViewModel binds(IntroStep3ViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IntroStep3ViewModel.class)
    @SuppressWarnings({
        "unchecked",
        "rawtypes"
    })
    public static boolean provide() {
      return true;
    }
  }
}
