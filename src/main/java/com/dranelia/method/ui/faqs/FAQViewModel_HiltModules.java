/*
 * Holds two Dagger modules that register FAQViewModel in class-keyed maps: one binds the view
 * model itself as a ViewModel, the other adds a true flag under the same key.
 */
package com.dranelia.method.ui.faqs;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FAQViewModel_HiltModules {
  private FAQViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FAQViewModel.class)
    public abstract ViewModel binds(FAQViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FAQViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
