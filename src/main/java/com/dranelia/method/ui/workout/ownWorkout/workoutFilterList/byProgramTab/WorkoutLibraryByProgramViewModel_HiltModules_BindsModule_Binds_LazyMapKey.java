/*
 * Supplies the class name used as the lazy key for the binds map entry. keepFieldType only
 * references the view model type.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab;

public final class WorkoutLibraryByProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static WorkoutLibraryByProgramViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.WorkoutLibraryByProgramViewModel";
}
