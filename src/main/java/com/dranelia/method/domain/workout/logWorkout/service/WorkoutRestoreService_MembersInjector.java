/*
 * Fills the repository field of an existing WorkoutRestoreService with a WorkoutCacheRepository
 * taken from a stored provider. injectMembers resolves the provider on each call and delegates to
 * injectRepository. injectRepository assigns the field directly, so the field cannot be private to
 * the service.
 */
package com.dranelia.method.domain.workout.logWorkout.service;

import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WorkoutRestoreService_MembersInjector implements MembersInjector<WorkoutRestoreService> {
  private final Provider<WorkoutCacheRepository> repositoryProvider;

  private WorkoutRestoreService_MembersInjector(
      Provider<WorkoutCacheRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(WorkoutRestoreService instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static MembersInjector<WorkoutRestoreService> create(
      Provider<WorkoutCacheRepository> repositoryProvider) {
    return new WorkoutRestoreService_MembersInjector(repositoryProvider);
  }

  public static void injectRepository(WorkoutRestoreService instance,
      WorkoutCacheRepository repository) {
    instance.repository = repository;
  }
}
