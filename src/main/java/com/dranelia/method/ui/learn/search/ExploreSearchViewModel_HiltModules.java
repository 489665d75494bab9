/*
 * Puts ExploreSearchViewModel into two class-keyed maps. BindsModule maps it to a ViewModel
 * binding, and KeyModule maps the same class key to true.
 */
package com.dranelia.method.ui.learn.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExploreSearchViewModel_HiltModules {
  private ExploreSearchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExploreSearchViewModel.class)
    public abstract ViewModel binds(ExploreSearchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExploreSearchViewModel.class)
    public static boolean provide() {
      // Only the entry's presence under the class key carries meaning; the value is always true.
      return true;
    }
  }
}
