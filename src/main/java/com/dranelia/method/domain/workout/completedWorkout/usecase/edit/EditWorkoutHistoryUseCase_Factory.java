/*
 * Creates EditWorkoutHistoryUseCase objects from a RemoteWorkoutRepository and a Gson, each drawn
 * from its own provider at the moment get() is called.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase.edit;

import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditWorkoutHistoryUseCase_Factory implements Factory<EditWorkoutHistoryUseCase> {
  private final Provider<RemoteWorkoutRepository> repositoryProvider;

  private final Provider<Gson> gsonProvider;

  private EditWorkoutHistoryUseCase_Factory(Provider<RemoteWorkoutRepository> repositoryProvider,
      Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Reads the repository provider before the Gson provider, matching the constructor's argument
   * order. Each call yields a separate use case object.
   */
  @Override
  public EditWorkoutHistoryUseCase get() {
    return newInstance(repositoryProvider.get(), gsonProvider.get());
  }

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public static EditWorkoutHistoryUseCase_Factory create(
      Provider<RemoteWorkoutRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    return new EditWorkoutHistoryUseCase_Factory(repositoryProvider, gsonProvider);
  }

  public static EditWorkoutHistoryUseCase newInstance(RemoteWorkoutRepository repository, Gson gson) {
    return new EditWorkoutHistoryUseCase(repository, gson);
  }
}
