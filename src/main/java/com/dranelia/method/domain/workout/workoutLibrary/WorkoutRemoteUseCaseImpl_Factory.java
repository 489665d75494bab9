/*
 * Builds WorkoutRemoteUseCaseImpl objects for Dagger from a single provider of the remote workout
 * repository; get resolves it each time and passes it to newInstance.
 */
package com.dranelia.method.domain.workout.workoutLibrary;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutRemoteUseCaseImpl_Factory implements Factory<WorkoutRemoteUseCaseImpl> {
  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private WorkoutRemoteUseCaseImpl_Factory(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
  }

  @Override
  public WorkoutRemoteUseCaseImpl get() {
    // Each call makes a new use case; whether the repository is shared depends on the provider's
    // scope.
    return newInstance(remoteWorkoutRepositoryProvider.get());
  }

  public static WorkoutRemoteUseCaseImpl_Factory create(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    return new WorkoutRemoteUseCaseImpl_Factory(remoteWorkoutRepositoryProvider);
  }

  /**
   * Lets the implementation be built from a ready repository without a factory.
   */
  public static WorkoutRemoteUseCaseImpl newInstance(
      RemoteWorkoutRepository remoteWorkoutRepository) {
    return new WorkoutRemoteUseCaseImpl(remoteWorkoutRepository);
  }
}
