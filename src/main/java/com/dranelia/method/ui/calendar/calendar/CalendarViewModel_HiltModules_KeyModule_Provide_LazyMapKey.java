package com.dranelia.method.ui.calendar.calendar;

/**
 * This string must stay equal to CalendarViewModel's fully qualified name.
 */
public final class CalendarViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Map key as a literal class name.
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.calendar.CalendarViewModel";

  // Keeps a reference to the ViewModel type.
  static CalendarViewModel keepFieldType;
}
