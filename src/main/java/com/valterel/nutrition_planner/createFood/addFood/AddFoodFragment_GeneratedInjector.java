/*
 * Declares the method through which Dagger injects dependencies into a given AddFoodFragment
 * instance.
 */
package com.valterel.nutrition_planner.createFood.addFood;

public interface AddFoodFragment_GeneratedInjector {
  void injectAddFoodFragment(AddFoodFragment addFoodFragment);
}
