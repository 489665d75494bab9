/*
 * Declares the single hook that fills a StartWorkoutFragment's injected members.
 */
package com.dranelia.method.ui.workout.viewWorkout;

public interface StartWorkoutFragment_GeneratedInjector {
  void injectStartWorkoutFragment(StartWorkoutFragment startWorkoutFragment);
}
