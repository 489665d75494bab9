/*
 * Supplies the fully qualified class name that serves as the string map key for the BindsModule
 * binding of MealFoodViewModel.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MealFoodViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.valterel.nutrition_planner.createFood.mealFood.MealFoodViewModel";

  static MealFoodViewModel keepFieldType;
}
