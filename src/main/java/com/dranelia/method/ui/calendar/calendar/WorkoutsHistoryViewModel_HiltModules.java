/*
 * Declares two Dagger modules that register WorkoutsHistoryViewModel under a lazy class key:
 * BindsModule maps the key to the view model as a ViewModel, and KeyModule maps the same key to
 * true.
 */
package com.dranelia.method.ui.calendar.calendar;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkoutsHistoryViewModel_HiltModules {
  private WorkoutsHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkoutsHistoryViewModel.class)
    public abstract ViewModel binds(WorkoutsHistoryViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkoutsHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
