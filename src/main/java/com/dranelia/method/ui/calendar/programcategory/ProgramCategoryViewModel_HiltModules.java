/*
 * Registers ProgramCategoryViewModel with Hilt's view model maps. BindsModule puts the instance
 * binding into a ViewModel map under the class key, and KeyModule puts a boolean under the same
 * key.
 */
package com.dranelia.method.ui.calendar.programcategory;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProgramCategoryViewModel_HiltModules {
  private ProgramCategoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProgramCategoryViewModel.class)
    public abstract ViewModel binds(ProgramCategoryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the entry's presence under the class key is what matters.
     */
    @Provides
    @LazyClassKey(ProgramCategoryViewModel.class)
    @IntoMap
    public static boolean provide() {
      return true;
    }
  }
}
