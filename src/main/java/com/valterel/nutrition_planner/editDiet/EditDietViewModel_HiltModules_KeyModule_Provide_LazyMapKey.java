/*
 * Holds the key name for the Boolean map entry, which must match EditDietViewModel's fully
 * qualified class name.
 */
package com.valterel.nutrition_planner.editDiet;

public final class EditDietViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static EditDietViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.EditDietViewModel";
}
