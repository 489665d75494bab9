/*
 * Builds CacheNewWorkoutUseCase objects for Dagger from two providers, one for the local workout
 * repository and one for the general repository. create only stores the providers; each later get
 * pulls an instance from both and hands them to newInstance, the one place the use case
 * constructor is called.
 */
package com.dranelia.method.domain.workout.workoutLibrary;

import com.dranelia.method.data.repository.general.GeneralRepository;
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
    // Both providers are asked again on every call, so whether two use cases share a repository
    // depends on each provider's scoping, not on this factory.
    return newInstance(localWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static CacheNewWorkoutUseCase_Factory create(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new CacheNewWorkoutUseCase_Factory(localWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  /**
   * Builds the use case from ready instances without needing a factory; get delegates here.
   */
  public static CacheNewWorkoutUseCase newInstance(LocalWorkoutRepository localWorkoutRepository,
      GeneralRepository generalRepository) {
    return new CacheNewWorkoutUseCase(localWorkoutRepository, generalRepository);
  }
}
