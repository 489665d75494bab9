/*
 * Registers ViewAllProgramsViewModel with Hilt's view model lookup through two modules keyed by
 * the view model class. KeyModule marks the class as present with a true entry. BindsModule maps
 * the same class key to the instance Dagger builds, exposed as a ViewModel.
 */
package com.dranelia.method.ui.viewAllPrograms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewAllProgramsViewModel_HiltModules {
  private ViewAllProgramsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ViewAllProgramsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ViewAllProgramsViewModel.class)
    public abstract ViewModel binds(ViewAllProgramsViewModel vm);
  }
}
