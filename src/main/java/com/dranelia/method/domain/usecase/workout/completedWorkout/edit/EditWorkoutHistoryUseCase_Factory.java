/*
 * Builds EditWorkoutHistoryUseCase objects for dependency injection. create stores a repository
 * provider and a Gson provider, and each get call resolves both and hands them to newInstance,
 * which calls the constructor.
 */
package com.dranelia.method.domain.usecase.workout.completedWorkout.edit;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditWorkoutHistoryUseCase_Factory implements Factory<EditWorkoutHistoryUseCase> {
  private final Provider<RemoteWorkoutRepository> repositoryProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The constructor is private, so instances come only from create, and it just stores the
   * providers without resolving anything.
   */
  private EditWorkoutHistoryUseCase_Factory(Provider<RemoteWorkoutRepository> repositoryProvider,
      Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EditWorkoutHistoryUseCase get() {
    // Both providers are read on every get, so whether use cases share one repository or Gson
    // instance depends on how those providers are scoped.
    return newInstance(repositoryProvider.get(), gsonProvider.get());
  }

  public static EditWorkoutHistoryUseCase_Factory create(
      Provider<RemoteWorkoutRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    return new EditWorkoutHistoryUseCase_Factory(repositoryProvider, gsonProvider);
  }

  public static EditWorkoutHistoryUseCase newInstance(RemoteWorkoutRepository repository,
      Gson gson) {
    return new EditWorkoutHistoryUseCase(repository, gson);
  }
}
