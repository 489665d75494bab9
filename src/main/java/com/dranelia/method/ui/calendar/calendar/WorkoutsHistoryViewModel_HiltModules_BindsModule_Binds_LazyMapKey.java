/*
 * Holds the view model's class name as a string map key; the field's type keeps the class
 * referenced.
 */
package com.dranelia.method.ui.calendar.calendar;

public final class WorkoutsHistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WorkoutsHistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.calendar.WorkoutsHistoryViewModel";
}
