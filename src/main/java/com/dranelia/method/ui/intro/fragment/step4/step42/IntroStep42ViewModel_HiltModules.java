/*
 * Two Dagger modules register IntroStep42ViewModel in class-keyed multibinding maps. KeyModule
 * puts a true flag under the view model's key, and BindsModule maps the same key to the view model
 * typed as ViewModel.
 */
package com.dranelia.method.ui.intro.fragment.step4.step42;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IntroStep42ViewModel_HiltModules {
  /**
   * Private constructors keep these module holders from being instantiated, so only their static
   * and abstract members are used.
   */
  private IntroStep42ViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IntroStep42ViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IntroStep42ViewModel.class)
    public abstract ViewModel binds(IntroStep42ViewModel vm);
  }
}
