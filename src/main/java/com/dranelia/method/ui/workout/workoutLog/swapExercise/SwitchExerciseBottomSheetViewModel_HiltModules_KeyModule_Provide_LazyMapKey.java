/*
 * Supplies the view model's class name as a string key for KeyModule's map entry, with a field
 * that keeps its type referenced.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise;

public final class SwitchExerciseBottomSheetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.workout.workoutLog.swapExercise.SwitchExerciseBottomSheetViewModel";

  static SwitchExerciseBottomSheetViewModel keepFieldType;
}
