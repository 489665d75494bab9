/*
 * Records ProgramDetailsViewModel's fully qualified class name as the string key for the
 * key-module map entry.
 */
package com.dranelia.method.ui.programOverview;

public final class ProgramDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProgramDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.programOverview.ProgramDetailsViewModel";
}
