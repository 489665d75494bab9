/*
 * Holds two Dagger modules keyed by ForumViewModel's class: BindsModule puts the view model into
 * the ViewModel map, and KeyModule puts a true flag into a boolean map under the same key.
 */
package com.dranelia.method.ui.forum;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForumViewModel_HiltModules {
  private ForumViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public abstract ViewModel binds(ForumViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
