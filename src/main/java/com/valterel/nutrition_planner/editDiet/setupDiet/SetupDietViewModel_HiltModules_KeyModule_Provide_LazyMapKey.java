/*
 * Holds the class name used as the KeyModule entry's key, and keepFieldType references
 * SetupDietViewModel.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet;

public final class SetupDietViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SetupDietViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.setupDiet.SetupDietViewModel";
}
