/*
 * Serves as the Dagger factory for the KeyModule boolean binding. The get method boxes the result
 * of provide, and provide forwards to KeyModule.provide, so the result is always true.
 */
package com.valterel.nutrition_planner.createFood.addFood;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddFoodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddFoodViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so a single instance is shared; the holder class creates it on
    // first reference.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates rather than repeating the literal, so the value stays tied to the module's
    // declaration.
    return AddFoodViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddFoodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddFoodViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
