/*
 * Names the view model class as a string key for KeyModule's lazy class-key entry.
 */
package com.dranelia.method.ui.viewProgram.programDetails;

public final class ProgramDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProgramDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.viewProgram.programDetails.ProgramDetailsViewModel";
}
