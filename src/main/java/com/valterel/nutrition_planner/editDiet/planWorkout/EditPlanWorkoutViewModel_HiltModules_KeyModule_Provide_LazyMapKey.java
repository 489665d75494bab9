/*
 * Names the view model class as the string key of the KeyModule entry, and keepFieldType
 * references it.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout;

public final class EditPlanWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EditPlanWorkoutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.planWorkout.EditPlanWorkoutViewModel";
}
