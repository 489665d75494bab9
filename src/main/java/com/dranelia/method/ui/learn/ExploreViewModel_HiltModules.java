/*
 * Two Dagger modules register ExploreViewModel in class-keyed multibinding maps. KeyModule puts a
 * true flag under the view model's key, and BindsModule maps the same key to the view model typed
 * as ViewModel.
 */
package com.dranelia.method.ui.learn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExploreViewModel_HiltModules {
  /**
   * Private constructors keep these module holders from being instantiated, so only their static
   * and abstract members are used.
   */
  private ExploreViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExploreViewModel.class)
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
    @LazyClassKey(ExploreViewModel.class)
    public abstract ViewModel binds(ExploreViewModel vm);
  }
}
