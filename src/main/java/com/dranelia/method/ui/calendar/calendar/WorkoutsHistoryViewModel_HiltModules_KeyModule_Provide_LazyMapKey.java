/*
 * Supplies the view model's class name as a string key; the static field's type keeps that class
 * referenced.
 */
package com.dranelia.method.ui.calendar.calendar;

public final class WorkoutsHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WorkoutsHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.calendar.WorkoutsHistoryViewModel";
}
