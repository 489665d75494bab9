/*
 * Holds the full class name that serves as the lazily resolved map key for the view model's
 * ViewModel binding, next to a field of that type.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3;

public final class TimerModalBottomSheetViewModelV3_HiltModules_BindsModule_Binds_LazyMapKey {
  static TimerModalBottomSheetViewModelV3 keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3.TimerModalBottomSheetViewModelV3";
}
