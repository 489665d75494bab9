/*
 * Declares the one method through which a component fills the injected fields of a
 * WorkoutTimerService it did not construct.
 */
package com.dranelia.method.service.workout;

public interface WorkoutTimerService_GeneratedInjector {
  void injectWorkoutTimerService(WorkoutTimerService workoutTimerService);
}
