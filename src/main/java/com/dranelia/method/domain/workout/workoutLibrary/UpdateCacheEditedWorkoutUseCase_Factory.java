/*
 * Builds UpdateCacheEditedWorkoutUseCase objects for Dagger from providers of the local workout
 * repository and the general repository. create only stores the providers, and no repository is
 * requested until get runs; get then resolves both and passes them to newInstance.
 */
package com.dranelia.method.domain.workout.workoutLibrary;

import com.dranelia.method.data.repository.general.GeneralRepository;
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
    // A new use case is made on each call, with repositories fetched fresh from the providers, so
    // reuse depends on their scoping.
    return newInstance(localWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static UpdateCacheEditedWorkoutUseCase_Factory create(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new UpdateCacheEditedWorkoutUseCase_Factory(localWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  /**
   * Constructs the use case directly from ready instances, local repository first, matching the
   * constructor's order.
   */
  public static UpdateCacheEditedWorkoutUseCase newInstance(
      LocalWorkoutRepository localWorkoutRepository, GeneralRepository generalRepository) {
    return new UpdateCacheEditedWorkoutUseCase(localWorkoutRepository, generalRepository);
  }
}
