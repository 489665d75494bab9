/*
 * Declares the hook through which a Hilt component injects a NutritionHomeFragment.
 */
package com.valterel.nutrition_planner.home;

public interface NutritionHomeFragment_GeneratedInjector {
  void injectNutritionHomeFragment(NutritionHomeFragment nutritionHomeFragment);
}
