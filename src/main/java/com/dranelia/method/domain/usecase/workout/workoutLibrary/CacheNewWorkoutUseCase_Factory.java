/*
 * Builds CacheNewWorkoutUseCase instances for Dagger from two providers, one for the local workout
 * repository and one for the general repository. create stores the providers, and they are only
 * queried when get is called. Each get call asks both providers again and passes their results,
 * local first, to newInstance, which calls the use case constructor.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary;

import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheNewWorkoutUseCase_Factory implements Factory<CacheNewWorkoutUseCase> {
  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private CacheNewWorkoutUseCase_Factory(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public CacheNewWorkoutUseCase get() {
    // Each call resolves both providers afresh. Whether the same repository objects come back
    // depends on how those bindings are scoped.
    return newInstance(localWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static CacheNewWorkoutUseCase_Factory create(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new CacheNewWorkoutUseCase_Factory(localWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  public static CacheNewWorkoutUseCase newInstance(LocalWorkoutRepository localWorkoutRepository,
      GeneralRepository generalRepository) {
    return new CacheNewWorkoutUseCase(localWorkoutRepository, generalRepository);
  }
}
