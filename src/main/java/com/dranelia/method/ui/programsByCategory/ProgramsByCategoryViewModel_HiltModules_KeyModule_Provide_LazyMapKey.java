/*
 * Records the class key of KeyModule.provide as a name string and references the view model type
 * through a static field.
 */
package com.dranelia.method.ui.programsByCategory;

public final class ProgramsByCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ProgramsByCategoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.programsByCategory.ProgramsByCategoryViewModel";
}
