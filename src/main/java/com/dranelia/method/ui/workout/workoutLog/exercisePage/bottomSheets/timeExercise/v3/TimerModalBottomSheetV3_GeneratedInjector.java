/*
 * Declares the hook through which Hilt injects fields into a TimerModalBottomSheetV3.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v3;

public interface TimerModalBottomSheetV3_GeneratedInjector {
  void injectTimerModalBottomSheetV3(TimerModalBottomSheetV3 timerModalBottomSheetV3);
}
