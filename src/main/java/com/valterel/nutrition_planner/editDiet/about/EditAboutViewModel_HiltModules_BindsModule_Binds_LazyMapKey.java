/*
 * Holds the fully qualified EditAboutViewModel name as the string form of BindsModule's lazy class
 * key.
 */
package com.valterel.nutrition_planner.editDiet.about;

public final class EditAboutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EditAboutViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.editDiet.about.EditAboutViewModel";
}
