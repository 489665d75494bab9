/*
 * Declares the single method Hilt calls to fill in a VerticalChartsFragment's dependencies.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced;

public interface VerticalChartsFragment_GeneratedInjector {
  void injectVerticalChartsFragment(VerticalChartsFragment verticalChartsFragment);
}
