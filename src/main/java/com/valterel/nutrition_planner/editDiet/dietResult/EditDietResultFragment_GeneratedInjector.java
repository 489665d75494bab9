/*
 * Declares the single method Hilt calls to fill in an EditDietResultFragment's dependencies.
 */
package com.valterel.nutrition_planner.editDiet.dietResult;

public interface EditDietResultFragment_GeneratedInjector {
  void injectEditDietResultFragment(EditDietResultFragment editDietResultFragment);
}
