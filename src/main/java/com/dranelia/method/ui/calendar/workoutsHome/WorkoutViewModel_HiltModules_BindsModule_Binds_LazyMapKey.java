/*
 * Holds the fully qualified WorkoutViewModel class name as the string key for the BindsModule map
 * entry.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

public final class WorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel";

  static WorkoutViewModel keepFieldType;
}
