/*
 * Declares the hook through which a Hilt component injects an EditDietFragment.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet;

public interface EditDietFragment_GeneratedInjector {
  void injectEditDietFragment(EditDietFragment editDietFragment);
}
