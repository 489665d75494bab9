/*
 * Holds the class name string that keys KeyModule's SwitchExerciseBottomSheetViewModelV2 entry.
 * The unassigned keepFieldType field only references that class.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

public final class SwitchExerciseBottomSheetViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExerciseBottomSheetViewModelV2";

  static SwitchExerciseBottomSheetViewModelV2 keepFieldType;
}
