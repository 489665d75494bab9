/*
 * Registers ForumSearchViewModel in two class-keyed Dagger multibinding maps. BindsModule
 * contributes the view model itself as a ViewModel entry, and KeyModule contributes true under the
 * same class key.
 */
package com.dranelia.method.ui.forum.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForumSearchViewModel_HiltModules {
  /**
   * Private constructor; the class only groups the two nested modules.
   */
  private ForumSearchViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForumSearchViewModel.class)
    public abstract ViewModel binds(ForumSearchViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForumSearchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
