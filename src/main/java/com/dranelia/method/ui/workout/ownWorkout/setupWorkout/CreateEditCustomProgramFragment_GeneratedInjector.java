/*
 * Declares the member-injection entry point for a CreateEditCustomProgramFragment instance.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

public interface CreateEditCustomProgramFragment_GeneratedInjector {
  void injectCreateEditCustomProgramFragment(
      CreateEditCustomProgramFragment createEditCustomProgramFragment);
}
