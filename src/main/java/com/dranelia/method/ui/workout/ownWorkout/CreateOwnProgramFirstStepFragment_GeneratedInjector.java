/*
 * Declares the one method through which a CreateOwnProgramFirstStepFragment receives its injected
 * dependencies.
 */
package com.dranelia.method.ui.workout.ownWorkout;

public interface CreateOwnProgramFirstStepFragment_GeneratedInjector {
  void injectCreateOwnProgramFirstStepFragment(
      CreateOwnProgramFirstStepFragment createOwnProgramFirstStepFragment);
}
