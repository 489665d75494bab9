/*
 * Pairs the string key naming ViewAllProgramsViewModel with a static field of that type, so the
 * class the key points at stays referenced.
 */
package com.dranelia.method.ui.calendar.program.viewAllPrograms;

public final class ViewAllProgramsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.program.viewAllPrograms.ViewAllProgramsViewModel";
  static ViewAllProgramsViewModel keepFieldType;
}
