/*
 * Holds the fully qualified view model class name as the string key for BindsModule's
 * @LazyClassKey entry. keepFieldType is typed to the view model and stays null, since nothing here
 * assigns it.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

public final class SwitchExerciseBottomSheetViewModelV2_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExerciseBottomSheetViewModelV2";

  static SwitchExerciseBottomSheetViewModelV2 keepFieldType;
}
