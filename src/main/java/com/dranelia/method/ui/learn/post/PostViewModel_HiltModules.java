/*
 * Registers PostViewModel in two maps keyed by its class. BindsModule exposes it as a ViewModel,
 * and KeyModule adds a true entry under the same class key.
 */
package com.dranelia.method.ui.learn.post;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PostViewModel_HiltModules {
  private PostViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PostViewModel.class)
    public abstract ViewModel binds(PostViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PostViewModel.class)
    public static boolean provide() {
      // The value is constant; what matters is that an entry exists under the class key.
      return true;
    }
  }
}
