/*
 * Registers CompletedCheckInViewModel in two Dagger multibinding maps under a lazy class key.
 * BindsModule maps the class to the view model under the ViewModel type. KeyModule puts a true
 * Boolean under the same key to mark the class as present.
 */
package com.valterel.nutrition_planner.completedCheckIn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CompletedCheckInViewModel_HiltModules {
  private CompletedCheckInViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CompletedCheckInViewModel.class)
    public abstract ViewModel binds(CompletedCheckInViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CompletedCheckInViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
