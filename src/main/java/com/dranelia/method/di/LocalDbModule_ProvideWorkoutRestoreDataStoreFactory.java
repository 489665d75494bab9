/*
 * Dagger factory for a DataStore holding WorkoutToRestore; create keeps a Context provider, and
 * each get reads the Context and passes it to the module's provideWorkoutRestoreDataStore.
 */
package com.dranelia.method.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.dranelia.method.model.WorkoutToRestore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalDbModule_ProvideWorkoutRestoreDataStoreFactory implements Factory<DataStore<WorkoutToRestore>> {
  private final Provider<Context> appContextProvider;

  private LocalDbModule_ProvideWorkoutRestoreDataStoreFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<WorkoutToRestore> get() {
    // The provider is read again on every call; this factory keeps no built DataStore.
    return provideWorkoutRestoreDataStore(appContextProvider.get());
  }

  public static LocalDbModule_ProvideWorkoutRestoreDataStoreFactory create(
      Provider<Context> appContextProvider) {
    return new LocalDbModule_ProvideWorkoutRestoreDataStoreFactory(appContextProvider);
  }

  public static DataStore<WorkoutToRestore> provideWorkoutRestoreDataStore(Context appContext) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalDbModule.INSTANCE.provideWorkoutRestoreDataStore(appContext));
  }
}
