/*
 * Registers AddFoodViewModel under its class key in two Dagger map multibindings. BindsModule maps
 * the key to the view model itself, typed as ViewModel. KeyModule maps the same key to a boolean.
 * Because both use LazyClassKey, the map keys are class-name strings rather than loaded Class
 * objects.
 */
package com.valterel.nutrition_planner.createFood.addFood;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddFoodViewModel_HiltModules {
  private AddFoodViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddFoodViewModel.class)
    public abstract ViewModel binds(AddFoodViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings("unchecked")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddFoodViewModel.class)
    public static boolean provide() {
      // The value only marks that the key is present, and true is the only value this method
      // returns.
      return true;
    }
  }
}
