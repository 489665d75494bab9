/*
 * Registers ViewAllProgramsViewModel in the view model multibinding maps under one class key.
 * BindsModule maps that key to the ViewModel instance, and KeyModule maps the same key to the
 * constant true. The private constructors leave the nested modules as the only usable parts.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewAllProgramsViewModel_HiltModules {
  private ViewAllProgramsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ViewAllProgramsViewModel.class)
    public abstract ViewModel binds(ViewAllProgramsViewModel viewModel);
  }

  @Module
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
}
