/*
 * Registers TrimVideoViewModel with Hilt through two Dagger modules keyed by the same lazy class
 * key. BindsModule puts the view model into a map of ViewModel bindings, and KeyModule puts a
 * boolean under the same key, so both maps list the class under one key.
 */
package com.dranelia.method.video_trimmer_compressor;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TrimVideoViewModel_HiltModules {
  private TrimVideoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry; the key is the class name, so the
     * class is not loaded just to build the key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TrimVideoViewModel.class)
    public abstract ViewModel binds(TrimVideoViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the key in the map carries meaning.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TrimVideoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
