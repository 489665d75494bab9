/*
 * Declares one method that receives a WorkoutRestoreService for injection.
 */
package com.dranelia.method.domain.workout.logWorkout.service;

public interface WorkoutRestoreService_GeneratedInjector {
  void injectWorkoutRestoreService(WorkoutRestoreService workoutRestoreService);
}
