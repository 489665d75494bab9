/*
 * Declares the single method Hilt calls to fill in an EditDietResultContainerFragment's
 * dependencies.
 */
package com.valterel.nutrition_planner.editDiet.dietResult;

public interface EditDietResultContainerFragment_GeneratedInjector {
  void injectEditDietResultContainerFragment(EditDietResultContainerFragment editDietResultContainerFragment);
}
