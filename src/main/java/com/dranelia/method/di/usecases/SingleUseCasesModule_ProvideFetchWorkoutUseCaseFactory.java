/*
 * Produces a FetchWorkoutUseCase backed by a RemoteWorkoutRepository. create stores the repository
 * provider, and get resolves it and passes it to SingleUseCasesModule.INSTANCE, checking the
 * result for null.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideFetchWorkoutUseCaseFactory implements Factory<FetchWorkoutUseCase> {
  // The provider is held rather than a repository, so the repository is only built when get runs.
  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private SingleUseCasesModule_ProvideFetchWorkoutUseCaseFactory(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
  }

  @Override
  public FetchWorkoutUseCase get() {
    // Whether the repository is shared across use cases depends on how its provider is scoped.
    return provideFetchWorkoutUseCase(remoteWorkoutRepositoryProvider.get());
  }

  public static SingleUseCasesModule_ProvideFetchWorkoutUseCaseFactory create(
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider) {
    return new SingleUseCasesModule_ProvideFetchWorkoutUseCaseFactory(remoteWorkoutRepositoryProvider);
  }

  public static FetchWorkoutUseCase provideFetchWorkoutUseCase(
      RemoteWorkoutRepository remoteWorkoutRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideFetchWorkoutUseCase(remoteWorkoutRepository));
  }
}
