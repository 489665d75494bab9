/*
 * Same class-name string key as the binds entry, so both map entries for OverviewProgramViewModel
 * sit under one key.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram;

public final class OverviewProgramViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram.OverviewProgramViewModel";

  static OverviewProgramViewModel keepFieldType = null;
}
