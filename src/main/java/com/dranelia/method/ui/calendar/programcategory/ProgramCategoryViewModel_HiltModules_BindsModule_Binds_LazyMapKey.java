/*
 * Holds the class name string that keys the BindsModule map entry for ProgramCategoryViewModel.
 */
package com.dranelia.method.ui.calendar.programcategory;

public final class ProgramCategoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.calendar.programcategory.ProgramCategoryViewModel";

  static ProgramCategoryViewModel keepFieldType;
}
