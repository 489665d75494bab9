/*
 * Supplies the fully qualified class name that serves as the string map key for the KeyModule
 * binding of AddFoodViewModel.
 */
package com.valterel.nutrition_planner.createFood.addFood;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFoodViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.valterel.nutrition_planner.createFood.addFood.AddFoodViewModel";

  static AddFoodViewModel keepFieldType;
}
