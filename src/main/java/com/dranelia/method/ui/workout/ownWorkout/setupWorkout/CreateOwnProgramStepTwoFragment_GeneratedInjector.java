/*
 * Declares the single hook that fills a CreateOwnProgramStepTwoFragment's injected members.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

public interface CreateOwnProgramStepTwoFragment_GeneratedInjector {
  void injectCreateOwnProgramStepTwoFragment(CreateOwnProgramStepTwoFragment createOwnProgramStepTwoFragment);
}
