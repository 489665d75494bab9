/*
 * Declares one method that takes a SwitchExercisePreWorkoutBottomSheetFragment and returns
 * nothing, through which an implementing component fills that fragment's members.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

public interface SwitchExercisePreWorkoutBottomSheetFragment_GeneratedInjector {
  void injectSwitchExercisePreWorkoutBottomSheetFragment(
      SwitchExercisePreWorkoutBottomSheetFragment switchExercisePreWorkoutBottomSheetFragment);
}
