/*
 * Builds DraftWorkoutPersistenceUseCase instances for Dagger from three providers stored by
 * create. On each get the application Context is fetched at once, while Gson and FileHandler are
 * passed as Lazy holders. newInstance forwards all three to the constructor in that order, so each
 * call returns a new use case.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

import android.content.Context;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DraftWorkoutPersistenceUseCase_Factory implements Factory<DraftWorkoutPersistenceUseCase> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private DraftWorkoutPersistenceUseCase_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<FileHandler> fileHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.fileHandlerProvider = fileHandlerProvider;
  }

  @Override
  public DraftWorkoutPersistenceUseCase get() {
    // Each call wraps the two providers in new Lazy holders. A holder calls its provider only on
    // its first get and then returns that cached value, so a use case that never touches files
    // never obtains a FileHandler.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(fileHandlerProvider));
  }

  public static DraftWorkoutPersistenceUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<FileHandler> fileHandlerProvider) {
    return new DraftWorkoutPersistenceUseCase_Factory(appContextProvider, gsonProvider, fileHandlerProvider);
  }

  public static DraftWorkoutPersistenceUseCase newInstance(Context appContext, Lazy<Gson> gsonLazy,
      Lazy<FileHandler> fileHandlerLazy) {
    return new DraftWorkoutPersistenceUseCase(appContext, gsonLazy, fileHandlerLazy);
  }
}
