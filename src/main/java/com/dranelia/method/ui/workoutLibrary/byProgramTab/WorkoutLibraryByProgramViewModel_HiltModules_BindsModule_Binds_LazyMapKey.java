/*
 * Stores the map key's class name as text and a static field of that ViewModel type.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab;

public final class WorkoutLibraryByProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutLibrary.byProgramTab.WorkoutLibraryByProgramViewModel";

  static WorkoutLibraryByProgramViewModel keepFieldType;
}
