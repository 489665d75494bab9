/*
 * Declares the method through which a ManageOwnWorkoutFragment receives its injected dependencies.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

public interface ManageOwnWorkoutFragment_GeneratedInjector {
  void injectManageOwnWorkoutFragment(ManageOwnWorkoutFragment manageOwnWorkoutFragment);
}
