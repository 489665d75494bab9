/*
 * Supplies GetWorkoutLibraryUseCase instances to Dagger by pulling a local workout repository, a
 * remote workout repository and a general repository from three stored providers. create wraps the
 * providers in a new factory, and get resolves them. newInstance then calls the use case
 * constructor, so callers can also build the use case directly from repositories they already
 * hold. The argument order (local, remote, general) is the same in the constructor, create, get
 * and newInstance.
 */
package com.dranelia.method.domain.usecase.workout.workoutLibrary;

import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetWorkoutLibraryUseCase_Factory implements Factory<GetWorkoutLibraryUseCase> {
  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private GetWorkoutLibraryUseCase_Factory(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public GetWorkoutLibraryUseCase get() {
    // The three providers are resolved in argument order on every call. No use case is cached
    // here, so each get yields a new GetWorkoutLibraryUseCase.
    return newInstance(localWorkoutRepositoryProvider.get(), remoteWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  public static GetWorkoutLibraryUseCase_Factory create(
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new GetWorkoutLibraryUseCase_Factory(localWorkoutRepositoryProvider, remoteWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  public static GetWorkoutLibraryUseCase newInstance(LocalWorkoutRepository localWorkoutRepository,
      RemoteWorkoutRepository remoteWorkoutRepository, GeneralRepository generalRepository) {
    return new GetWorkoutLibraryUseCase(localWorkoutRepository, remoteWorkoutRepository, generalRepository);
  }
}
