/*
 * Holds the WorkoutViewModel class name as the string key for the KeyModule flag entry.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

public final class WorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.workoutsHome.WorkoutViewModel";

  static WorkoutViewModel keepFieldType;
}
