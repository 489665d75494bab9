/*
 * Builds RemoveWorkoutFromCacheUseCase objects for Dagger from a local workout repository provider
 * and a general repository provider. create keeps the providers, and each get resolves both and
 * passes them to newInstance.
 */
package com.dranelia.method.domain.workout.workoutLibrary;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoveWorkoutFromCacheUseCase_Factory implements Factory<RemoveWorkoutFromCacheUseCase> {
  /**
   * Despite its generic name, this provider yields the LocalWorkoutRepository, which is the first
   * constructor argument.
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
    // Both providers are resolved on every call, so any sharing of repositories comes from their
    // scoping.
    return newInstance(repositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static RemoveWorkoutFromCacheUseCase_Factory create(
      Provider<LocalWorkoutRepository> repositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new RemoveWorkoutFromCacheUseCase_Factory(repositoryProvider, generalRepositoryProvider);
  }

  /**
   * Usable without a factory when the repositories are already in hand.
   */
  public static RemoveWorkoutFromCacheUseCase newInstance(LocalWorkoutRepository repository,
      GeneralRepository generalRepository) {
    return new RemoveWorkoutFromCacheUseCase(repository, generalRepository);
  }
}
