/*
 * Declares the hook through which a Hilt component injects an EditPlanWorkoutFragment.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout;

public interface EditPlanWorkoutFragment_GeneratedInjector {
  void injectEditPlanWorkoutFragment(EditPlanWorkoutFragment editPlanWorkoutFragment);
}
