/*
 * Holds the fully qualified VerticalChartsViewModel name, which serves as the string form of
 * BindsModule's lazy class key.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced;

public final class VerticalChartsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static VerticalChartsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.dietResult.advanced.VerticalChartsViewModel";
}
