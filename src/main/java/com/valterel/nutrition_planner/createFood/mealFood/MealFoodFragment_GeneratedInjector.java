/*
 * Declares the method through which Dagger injects dependencies into a given MealFoodFragment
 * instance.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

public interface MealFoodFragment_GeneratedInjector {
  void injectMealFoodFragment(MealFoodFragment mealFoodFragment);
}
