/*
 * Supplies RepeatWorkoutUseCase objects from one remote repository provider. create wraps the
 * provider, and get resolves it and passes the result to newInstance, which does the construction.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.repeat;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepeatWorkoutUseCase_Factory implements Factory<RepeatWorkoutUseCase> {
  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private RepeatWorkoutUseCase_Factory(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
  }

  @Override
  public RepeatWorkoutUseCase get() {
    // Each call builds a new use case, and only the repository instance may be shared between
    // calls, depending on the provider's scope.
    return newInstance(remoteWorkoutRepositoryProvider.get());
  }

  public static RepeatWorkoutUseCase_Factory create(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    return new RepeatWorkoutUseCase_Factory(remoteWorkoutRepositoryProvider);
  }

  public static RepeatWorkoutUseCase newInstance(RemoteWorkoutRepository remoteWorkoutRepository) {
    return new RepeatWorkoutUseCase(remoteWorkoutRepository);
  }
}
