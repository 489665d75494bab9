/*
 * Registers ViewProgramViewModel under a lazy class key in two Dagger maps: one maps the key to
 * the ViewModel, the other maps it to the flag true.
 */
package com.dranelia.method.ui.viewProgram;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewProgramViewModel_HiltModules {
  private ViewProgramViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ViewProgramViewModel.class)
    public abstract ViewModel binds(ViewProgramViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ViewProgramViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
