/*
 * Declares the single method that injects dependencies into an AddSwitchExerciseFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

public interface AddSwitchExerciseFragment_GeneratedInjector {
  void injectAddSwitchExerciseFragment(AddSwitchExerciseFragment addSwitchExerciseFragment);
}
