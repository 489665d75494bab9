/*
 * Gives the fully qualified name of EditCheckInViewModel as the KeyModule map key string. The
 * unused field refers to that type.
 */
package com.valterel.nutrition_planner.checkIn.edit;

public final class EditCheckInViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static EditCheckInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.checkIn.edit.EditCheckInViewModel";
}
