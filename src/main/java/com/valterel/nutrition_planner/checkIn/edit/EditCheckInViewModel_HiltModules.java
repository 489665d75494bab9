/*
 * Registers EditCheckInViewModel in two Dagger multibinding maps under a lazy class key.
 * BindsModule binds the class to the ViewModel type. KeyModule adds a true Boolean for the same
 * key, which records that the class is available.
 */
package com.valterel.nutrition_planner.checkIn.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EditCheckInViewModel_HiltModules {
  private EditCheckInViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EditCheckInViewModel.class)
    public abstract ViewModel binds(EditCheckInViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EditCheckInViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
