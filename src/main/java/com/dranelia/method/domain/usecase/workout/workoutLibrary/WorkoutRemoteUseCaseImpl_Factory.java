/*
 * Builds WorkoutRemoteUseCaseImpl objects for Dagger from a single provider of the remote workout
 * repository. get resolves that provider on each call and passes the repository to newInstance,
 * which calls the constructor. create wraps the provider in a new factory each time it is called.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary;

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
    return newInstance(remoteWorkoutRepositoryProvider.get());
  }

  public static WorkoutRemoteUseCaseImpl_Factory create(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    return new WorkoutRemoteUseCaseImpl_Factory(remoteWorkoutRepositoryProvider);
  }

  public static WorkoutRemoteUseCaseImpl newInstance(
      RemoteWorkoutRepository remoteWorkoutRepository) {
    return new WorkoutRemoteUseCaseImpl(remoteWorkoutRepository);
  }
}
