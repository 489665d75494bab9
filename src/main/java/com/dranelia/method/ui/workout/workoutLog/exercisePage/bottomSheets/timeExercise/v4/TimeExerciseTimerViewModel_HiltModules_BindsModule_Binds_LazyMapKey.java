/*
 * Holds the class name that serves as BindsModule's lazy map key, so the key is a string and not a
 * loaded class.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4;

public final class TimeExerciseTimerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TimeExerciseTimerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimeExerciseTimerViewModel";
}
