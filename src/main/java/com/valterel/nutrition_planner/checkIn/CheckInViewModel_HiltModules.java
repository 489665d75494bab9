/*
 * Registers CheckInViewModel in two Dagger multibinding maps, keyed lazily by its class.
 * BindsModule maps the class to the view model itself under the ViewModel type. KeyModule maps the
 * same key to a true flag that marks the class as present.
 */
package com.valterel.nutrition_planner.checkIn;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckInViewModel_HiltModules {
  private CheckInViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckInViewModel.class)
    public abstract ViewModel binds(CheckInViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckInViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
