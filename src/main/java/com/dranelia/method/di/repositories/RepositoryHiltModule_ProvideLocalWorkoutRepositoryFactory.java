/*
 * Supplies a LocalWorkoutRepository to Dagger, built from a DbClient alone. get() resolves the
 * DbClient provider and passes it to the static provideLocalWorkoutRepository, which delegates to
 * the module's INSTANCE.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link LocalWorkoutRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideLocalWorkoutRepositoryFactory implements Factory<LocalWorkoutRepository> {
  private final Provider<DbClient> dbProvider;

  private RepositoryHiltModule_ProvideLocalWorkoutRepositoryFactory(Provider<DbClient> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalWorkoutRepository get() {
    // Each get() resolves the DbClient again and calls the module again; this class holds no
    // repository.
    return provideLocalWorkoutRepository(dbProvider.get());
  }

  public static RepositoryHiltModule_ProvideLocalWorkoutRepositoryFactory create(
      Provider<DbClient> dbProvider) {
    return new RepositoryHiltModule_ProvideLocalWorkoutRepositoryFactory(dbProvider);
  }

  public static LocalWorkoutRepository provideLocalWorkoutRepository(DbClient db) {
    // A null return from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideLocalWorkoutRepository(db));
  }
}
