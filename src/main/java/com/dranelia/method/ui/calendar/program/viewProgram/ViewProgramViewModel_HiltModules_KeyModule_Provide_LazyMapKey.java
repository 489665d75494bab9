/*
 * Holds the class-name key string for the KeyModule binding, with a static field typed as
 * ViewProgramViewModel to keep that class referenced.
 */
package com.dranelia.method.ui.calendar.program.viewProgram;

public final class ViewProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.program.viewProgram.ViewProgramViewModel";
  static ViewProgramViewModel keepFieldType;
}
