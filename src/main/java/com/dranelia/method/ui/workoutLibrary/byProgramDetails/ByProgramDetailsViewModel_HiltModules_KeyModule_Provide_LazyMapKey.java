/*
 * Records the ViewModel class name as text for the KeyModule entry, with a static field
 * referencing that type.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails;

public final class ByProgramDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutLibrary.byProgramDetails.ByProgramDetailsViewModel";

  static ByProgramDetailsViewModel keepFieldType;
}
