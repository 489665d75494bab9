/*
 * Builds GetWorkoutLibraryUseCase objects for Dagger from three providers: the local workout
 * repository, the remote workout repository and the general repository. create only stores the
 * providers; each get pulls one instance from each and passes them to newInstance, which calls the
 * use case constructor.
 */
package com.dranelia.method.domain.workout.workoutLibrary;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetWorkoutLibraryUseCase_Factory implements Factory<GetWorkoutLibraryUseCase> {
  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  /**
   * The remote repository sits between the local and general ones because that is the position the
   * constructor expects.
   */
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
    // Each call asks all three providers again, in the order local, remote, general; a provider
    // that throws stops construction before the use case exists.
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
