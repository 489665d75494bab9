/*
 * Supplies DeleteCompletedWorkoutUseCaseImpl instances by fetching a RemoteWorkoutRepository from
 * its single provider and handing it to the constructor.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.delete;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteCompletedWorkoutUseCaseImpl_Factory implements Factory<DeleteCompletedWorkoutUseCaseImpl> {
  private final Provider<RemoteWorkoutRepository> repositoryProvider;

  private DeleteCompletedWorkoutUseCaseImpl_Factory(
      Provider<RemoteWorkoutRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DeleteCompletedWorkoutUseCaseImpl get() {
    return newInstance(repositoryProvider.get());
  }

  public static DeleteCompletedWorkoutUseCaseImpl_Factory create(
      Provider<RemoteWorkoutRepository> repositoryProvider) {
    return new DeleteCompletedWorkoutUseCaseImpl_Factory(repositoryProvider);
  }

  /**
   * Builds the use case directly from a repository that is already resolved, with no provider
   * involved. get() also goes through here, so both paths construct the object the same way.
   */
  public static DeleteCompletedWorkoutUseCaseImpl newInstance(RemoteWorkoutRepository repository) {
    return new DeleteCompletedWorkoutUseCaseImpl(repository);
  }
}
