/*
 * Registers ViewProgramViewModel in the view model multibinding maps under its class key.
 * BindsModule binds the key to the ViewModel instance, and KeyModule binds the same key to the
 * constant true. The outer class has a private constructor and only groups the two modules.
 */
package com.dranelia.method.ui.calendar.program.viewProgram;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewProgramViewModel_HiltModules {
  private ViewProgramViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ViewProgramViewModel.class)
    public abstract ViewModel binds(ViewProgramViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ViewProgramViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
