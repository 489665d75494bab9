/*
 * Gives the fully qualified name of CompletedCheckInViewModel as the string for the binds map key.
 * The unused field refers to that type.
 */
package com.valterel.nutrition_planner.completedCheckIn;

public final class CompletedCheckInViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static CompletedCheckInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.completedCheckIn.CompletedCheckInViewModel";
}
