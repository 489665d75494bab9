/*
 * Produces RepeatWorkoutUseCase instances by pulling a RemoteWorkoutRepository from the stored
 * provider and passing it to the constructor through newInstance.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.repeat;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepeatWorkoutUseCase_Factory implements Factory<RepeatWorkoutUseCase> {
  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private RepeatWorkoutUseCase_Factory(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
  }

  /**
   * Asks the provider again on each call, so a new use case is built every time. The repository
   * may or may not be the same object, depending on its binding.
   */
  @Override
  public RepeatWorkoutUseCase get() {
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
