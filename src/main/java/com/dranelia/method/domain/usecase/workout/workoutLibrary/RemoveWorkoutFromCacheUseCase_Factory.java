/*
 * Creates RemoveWorkoutFromCacheUseCase objects for Dagger from a provider of the local workout
 * repository and a provider of the general repository. create keeps the providers as given. get
 * resolves both and hands them to newInstance, which forwards them to the use case constructor in
 * the same order.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary;

import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoveWorkoutFromCacheUseCase_Factory implements Factory<RemoveWorkoutFromCacheUseCase> {
  /**
   * Supplies the LocalWorkoutRepository, which is passed as the first constructor argument even
   * though the field is named only repositoryProvider.
   */
  private final Provider<LocalWorkoutRepository> repositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private RemoveWorkoutFromCacheUseCase_Factory(
      Provider<LocalWorkoutRepository> repositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public RemoveWorkoutFromCacheUseCase get() {
    return newInstance(repositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static RemoveWorkoutFromCacheUseCase_Factory create(
      Provider<LocalWorkoutRepository> repositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new RemoveWorkoutFromCacheUseCase_Factory(repositoryProvider, generalRepositoryProvider);
  }

  public static RemoveWorkoutFromCacheUseCase newInstance(LocalWorkoutRepository repository,
      GeneralRepository generalRepository) {
    return new RemoveWorkoutFromCacheUseCase(repository, generalRepository);
  }
}
