/*
 * Declares the method that injects dependencies into an AllRatingsFragment.
 */
package com.dranelia.method.ui.workout.workoutLog;

public interface AllRatingsFragment_GeneratedInjector {
  void injectAllRatingsFragment(AllRatingsFragment allRatingsFragment);
}
