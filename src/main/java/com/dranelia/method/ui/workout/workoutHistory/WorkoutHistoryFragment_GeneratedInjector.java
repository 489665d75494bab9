/*
 * Declares the single callback through which a WorkoutHistoryFragment receives its injected
 * dependencies.
 */
package com.dranelia.method.ui.workout.workoutHistory;

public interface WorkoutHistoryFragment_GeneratedInjector {
  void injectWorkoutHistoryFragment(WorkoutHistoryFragment workoutHistoryFragment);
}
