/*
 * Declares the one method Hilt calls to fill in the injected fields of a
 * SwitchExerciseBottomSheetFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise;

public interface SwitchExerciseBottomSheetFragment_GeneratedInjector {
  void injectSwitchExerciseBottomSheetFragment(
      SwitchExerciseBottomSheetFragment switchExerciseBottomSheetFragment);
}
