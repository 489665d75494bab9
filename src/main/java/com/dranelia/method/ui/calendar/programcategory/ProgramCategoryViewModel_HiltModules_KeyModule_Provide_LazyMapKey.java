/*
 * Holds the class name string that keys the KeyModule map entry for ProgramCategoryViewModel.
 */
package com.dranelia.method.ui.calendar.programcategory;

public final class ProgramCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.programcategory.ProgramCategoryViewModel";

  static ProgramCategoryViewModel keepFieldType;
}
