/*
 * Records, as a string, the fully qualified name of the class that keys the BindsModule map entry.
 */
package com.dranelia.method.ui.viewAllPrograms;

public final class ViewAllProgramsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ViewAllProgramsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.viewAllPrograms.ViewAllProgramsViewModel";
}
