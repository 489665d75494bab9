/*
 * Declares one method that injects dependencies into a given ProgressFragment.
 */
package com.valterel.nutrition_planner.progress;

public interface ProgressFragment_GeneratedInjector {
  void injectProgressFragment(ProgressFragment progressFragment);
}
