/*
 * Declares the hook through which Hilt injects fields into a CardioModalBottomSheetV3.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3;

public interface CardioModalBottomSheetV3_GeneratedInjector {
  void injectCardioModalBottomSheetV3(CardioModalBottomSheetV3 cardioModalBottomSheetV3);
}
