/*
 * Serves as the Dagger factory for the KeyModule boolean binding of MealFoodViewModel. The get
 * method boxes what provide returns, and provide forwards to KeyModule.provide, which always
 * returns true.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MealFoodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MealFoodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // With no per-instance state, one instance is shared; the holder class creates it on first
    // use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module so the value is defined in one place only.
    return MealFoodViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MealFoodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MealFoodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
