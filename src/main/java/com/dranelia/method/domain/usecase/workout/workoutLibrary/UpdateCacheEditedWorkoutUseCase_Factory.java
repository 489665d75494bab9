/*
 * Produces UpdateCacheEditedWorkoutUseCase objects for Dagger, taking a local workout repository
 * and a general repository from stored providers. create only records the providers, and nothing
 * is resolved until get runs. get fetches both and passes them through newInstance to the use case
 * constructor, local repository first.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary;

import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateCacheEditedWorkoutUseCase_Factory implements Factory<UpdateCacheEditedWorkoutUseCase> {
  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private UpdateCacheEditedWorkoutUseCase_Factory(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public UpdateCacheEditedWorkoutUseCase get() {
    return newInstance(localWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static UpdateCacheEditedWorkoutUseCase_Factory create(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new UpdateCacheEditedWorkoutUseCase_Factory(localWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  /**
   * Static entry point that skips the providers, so code that already holds both repositories can
   * build the use case directly. Its parameter order mirrors the constructor.
   */
  public static UpdateCacheEditedWorkoutUseCase newInstance(LocalWorkoutRepository localWorkoutRepository,
      GeneralRepository generalRepository) {
    return new UpdateCacheEditedWorkoutUseCase(localWorkoutRepository, generalRepository);
  }
}
