/*
 * Declares the single method that injects dependencies into an OverviewedProgramFragment instance.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram;

public interface OverviewedProgramFragment_GeneratedInjector {
  void injectOverviewedProgramFragment(OverviewedProgramFragment overviewedProgramFragment);
}
