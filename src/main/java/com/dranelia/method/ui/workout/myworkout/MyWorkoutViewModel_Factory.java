/*
 * Builds MyWorkoutViewModel instances for the dependency graph. It holds one Provider for each
 * constructor argument and resolves them on each request. create stores the eleven providers once.
 * Each get call then asks every provider for a value, except Gson, which is wrapped with
 * DoubleCheck.lazy so it is looked up only when first used. newInstance does the actual
 * construction and can also be called directly with already-resolved arguments.
 */
package com.dranelia.method.ui.workout.myworkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.myworkout.MyWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.RemoveWorkoutFromCacheUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyWorkoutViewModel_Factory implements Factory<MyWorkoutViewModel> {
  /**
   * The eleven provider fields match the view model's constructor parameters in order. Each is set
   * once in the constructor and read only in get.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<MyWorkoutUseCase> myWorkoutUseCaseProvider;

  /**
   * Unlike the other providers, this one is never called in get. It is handed to DoubleCheck.lazy,
   * so the Gson lookup waits until the view model first asks for it.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RemoveWorkoutFromCacheUseCase> removeWorkoutFromCacheUseCaseProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create. It stores the providers
   * without calling them, so no dependency is resolved until get runs.
   */
  private MyWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<MyWorkoutUseCase> myWorkoutUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<RemoveWorkoutFromCacheUseCase> removeWorkoutFromCacheUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.myWorkoutUseCaseProvider = myWorkoutUseCaseProvider;
    this.gsonProvider = gsonProvider;
    this.removeWorkoutFromCacheUseCaseProvider = removeWorkoutFromCacheUseCaseProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public MyWorkoutViewModel get() {
    // Providers are asked in argument order, so one that throws stops construction before later
    // providers are reached. A new DoubleCheck wrapper is made on each call, so each view model
    // caches its own Gson reference after first use.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), appEventStoreProvider.get(), myWorkoutUseCaseProvider.get(), DoubleCheck.lazy(gsonProvider), removeWorkoutFromCacheUseCaseProvider.get(), localProgramDataSourceProvider.get(), remoteWorkoutRepositoryProvider.get(), generalRepositoryProvider.get());
  }

  /**
   * This is the only way to obtain the factory, because the constructor is private. It forwards
   * the providers unchanged.
   */
  public static MyWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<MyWorkoutUseCase> myWorkoutUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<RemoveWorkoutFromCacheUseCase> removeWorkoutFromCacheUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new MyWorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, appEventStoreProvider, myWorkoutUseCaseProvider, gsonProvider, removeWorkoutFromCacheUseCaseProvider, localProgramDataSourceProvider, remoteWorkoutRepositoryProvider, generalRepositoryProvider);
  }

  /**
   * Constructs the view model from already-resolved values, and get delegates here so both paths
   * share one construction call. The gson parameter is a Lazy, so direct callers must pass a
   * wrapper rather than a Gson instance.
   */
  public static MyWorkoutViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, AppEventStore appEventStore,
      MyWorkoutUseCase myWorkoutUseCase, Lazy<Gson> gson,
      RemoveWorkoutFromCacheUseCase removeWorkoutFromCacheUseCase,
      LocalProgramDataSource localProgramDataSource, RemoteWorkoutRepository remoteWorkoutRepository,
      GeneralRepository generalRepository) {
    return new MyWorkoutViewModel(appContext, savedStateHandle, internetChecker, apiHandler, appEventStore, myWorkoutUseCase, gson, removeWorkoutFromCacheUseCase, localProgramDataSource, remoteWorkoutRepository, generalRepository);
  }
}
