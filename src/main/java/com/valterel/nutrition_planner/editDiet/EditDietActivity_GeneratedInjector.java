package com.valterel.nutrition_planner.editDiet;

/**
 * Entry point through which EditDietActivity has its injected members filled in.
 */
public interface EditDietActivity_GeneratedInjector {
  /**
   * Injects members into the given instance of EditDietActivity.
   */
  void injectEditDietActivity(EditDietActivity editDietActivity);
}
