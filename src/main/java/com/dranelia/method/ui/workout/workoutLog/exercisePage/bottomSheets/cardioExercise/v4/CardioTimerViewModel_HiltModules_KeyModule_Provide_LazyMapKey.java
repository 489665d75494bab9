/*
 * Holds the cardio timer view model's fully qualified name as a string, matching the class key of
 * its marker entry.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4;

public final class CardioTimerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CardioTimerViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4.CardioTimerViewModel";
}
