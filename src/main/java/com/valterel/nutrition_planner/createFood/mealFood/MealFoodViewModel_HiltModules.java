/*
 * Registers MealFoodViewModel under its class key in two Dagger map multibindings. BindsModule
 * maps the key to the view model itself, typed as ViewModel. KeyModule maps the same key to a
 * boolean. LazyClassKey makes the map keys class-name strings rather than loaded Class objects.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MealFoodViewModel_HiltModules {
  private MealFoodViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MealFoodViewModel.class)
    public abstract ViewModel binds(MealFoodViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings("unchecked")
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MealFoodViewModel.class)
    public static boolean provide() {
      // Acts only as a presence marker for the key, and true is the sole value returned.
      return true;
    }
  }
}
