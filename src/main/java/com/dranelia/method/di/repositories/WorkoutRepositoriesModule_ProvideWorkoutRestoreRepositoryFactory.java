/*
 * Builds the WorkoutCacheRepository that holds a workout to restore. It combines a Gson instance,
 * a typed DataStore of WorkoutToRestore and the app-wide AppDataStore. The providers are stored
 * once by create, and every get resolves all three and hands them to
 * WorkoutRepositoriesModule.INSTANCE through the static provide method. That method refuses a null
 * result.
 */
package com.dranelia.method.di.repositories;

import androidx.datastore.core.DataStore;

import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.model.WorkoutToRestore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WorkoutRepositoriesModule_ProvideWorkoutRestoreRepositoryFactory implements Factory<WorkoutCacheRepository> {
  private final Provider<Gson> gsonProvider;

  // The DataStore is typed to WorkoutToRestore, so the graph needs a binding for that exact
  // generic type and not just any DataStore.
  private final Provider<DataStore<WorkoutToRestore>> dataStoreProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private WorkoutRepositoriesModule_ProvideWorkoutRestoreRepositoryFactory(Provider<Gson> gsonProvider,
      Provider<DataStore<WorkoutToRestore>> dataStoreProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    this.gsonProvider = gsonProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.appDataStoreProvider = appDataStoreProvider;
  }

  @Override
  public WorkoutCacheRepository get() {
    // All three providers are queried on each get, so the lifetime of the repository follows the
    // scoping of the module and the providers, not this factory.
    return provideWorkoutRestoreRepository(gsonProvider.get(), dataStoreProvider.get(), appDataStoreProvider.get());
  }

  public static WorkoutRepositoriesModule_ProvideWorkoutRestoreRepositoryFactory create(
      Provider<Gson> gsonProvider, Provider<DataStore<WorkoutToRestore>> dataStoreProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    return new WorkoutRepositoriesModule_ProvideWorkoutRestoreRepositoryFactory(gsonProvider, dataStoreProvider, appDataStoreProvider);
  }

  public static WorkoutCacheRepository provideWorkoutRestoreRepository(Gson gson,
      DataStore<WorkoutToRestore> dataStore, AppDataStore appDataStore) {
    // Throws NullPointerException when the module returns null, which turns a bad binding into an
    // immediate failure.
    return Preconditions.checkNotNullFromProvides(WorkoutRepositoriesModule.INSTANCE.provideWorkoutRestoreRepository(gson, dataStore, appDataStore));
  }
}
