/*
 * Gives the fully qualified name of CheckInViewModel as the binds map key string. The unused field
 * refers to that type.
 */
package com.valterel.nutrition_planner.checkIn;

public final class CheckInViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static CheckInViewModel keepFieldType;

  public static String lazyClassKeyName = "com.valterel.nutrition_planner.checkIn.CheckInViewModel";
}
