/*
 * Builds WorkoutCacheUseCase objects from an application Context and a WorkoutCacheRepository.
 * Both are fetched from their providers each time get() runs and passed straight to the
 * constructor.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases;

import android.content.Context;

import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutCacheUseCase_Factory implements Factory<WorkoutCacheUseCase> {
  private final Provider<Context> appContextProvider;

  private final Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider;

  private WorkoutCacheUseCase_Factory(Provider<Context> appContextProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.workoutCacheRepositoryProvider = workoutCacheRepositoryProvider;
  }

  /**
   * Unlike the deferred handles in the complete-workout factory, both dependencies here are
   * resolved eagerly, so getting the use case also gets the repository.
   */
  @Override
  public WorkoutCacheUseCase get() {
    return newInstance(appContextProvider.get(), workoutCacheRepositoryProvider.get());
  }

  public static WorkoutCacheUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider) {
    return new WorkoutCacheUseCase_Factory(appContextProvider, workoutCacheRepositoryProvider);
  }

  /**
   * Used by get(), and usable directly when the context and repository are already at hand.
   */
  public static WorkoutCacheUseCase newInstance(Context appContext,
      WorkoutCacheRepository workoutCacheRepository) {
    return new WorkoutCacheUseCase(appContext, workoutCacheRepository);
  }
}
