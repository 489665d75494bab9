/*
 * Holds the fully qualified EditDietResultViewModel name, used as the string form of BindsModule's
 * lazy class key.
 */
package com.valterel.nutrition_planner.editDiet.dietResult;

public final class EditDietResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EditDietResultViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.dietResult.EditDietResultViewModel";
}
