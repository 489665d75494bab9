/*
 * Holds the class name that serves as KeyModule's lazy map key, and it must equal the BindsModule
 * key so both entries line up.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4;

public final class TimeExerciseTimerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static TimeExerciseTimerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4.TimeExerciseTimerViewModel";
}
