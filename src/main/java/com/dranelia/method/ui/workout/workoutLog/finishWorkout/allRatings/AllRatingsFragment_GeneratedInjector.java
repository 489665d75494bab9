/*
 * Declares the method a component implements to inject AllRatingsFragment's dependencies.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.allRatings;

public interface AllRatingsFragment_GeneratedInjector {
  void injectAllRatingsFragment(AllRatingsFragment allRatingsFragment);
}
