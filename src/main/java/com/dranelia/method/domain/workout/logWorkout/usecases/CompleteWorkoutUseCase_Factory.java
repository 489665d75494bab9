/*
 * Assembles CompleteWorkoutUseCase from ten dependencies, each held as a Provider. On get(), the
 * context, the remote repository and the app event store are resolved at once. The other seven are
 * wrapped with DoubleCheck.lazy, so the use case receives Lazy handles and the underlying provider
 * is not called until the use case first calls get() on that handle. create() is the only way to
 * build the factory because the constructor is private. newInstance() lets callers pass values
 * that are already resolved, or their own lazy ones, directly.
 */
package com.dranelia.method.domain.workout.logWorkout.usecases;

import android.content.Context;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompleteWorkoutUseCase_Factory implements Factory<CompleteWorkoutUseCase> {
  private final Provider<Context> appContextProvider;

  /**
   * Handed to the use case through DoubleCheck.lazy, which memoizes, so within one use case the
   * Gson provider is asked at most once.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider;

  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  /**
   * One of three dependencies passed eagerly, so building the use case forces this repository to
   * be obtained even if the use case never touches it.
   */
  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<WorkoutCacheRepository> cacheWorkoutRepositoryProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private CompleteWorkoutUseCase_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<WorkoutCacheRepository> cacheWorkoutRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.apiHandlerV2Provider = apiHandlerV2Provider;
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.cacheWorkoutRepositoryProvider = cacheWorkoutRepositoryProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public CompleteWorkoutUseCase get() {
    // Example: calling get() twice produces two use cases and, for an unscoped Gson binding, two
    // separate Lazy<Gson> wrappers. If both use cases read Gson, the provider is called twice,
    // once per wrapper, but never more than once for the same wrapper.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(apiHandlerV2Provider), DoubleCheck.lazy(localWorkoutRepositoryProvider), remoteWorkoutRepositoryProvider.get(), DoubleCheck.lazy(cacheWorkoutRepositoryProvider), DoubleCheck.lazy(fetchWorkoutUseCaseProvider), DoubleCheck.lazy(generalRepositoryProvider), DoubleCheck.lazy(localProgramRepositoryProvider), appEventStoreProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor and resolves none of them here.
   */
  public static CompleteWorkoutUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<WorkoutCacheRepository> cacheWorkoutRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new CompleteWorkoutUseCase_Factory(appContextProvider, gsonProvider, apiHandlerV2Provider, localWorkoutRepositoryProvider, remoteWorkoutRepositoryProvider, cacheWorkoutRepositoryProvider, fetchWorkoutUseCaseProvider, generalRepositoryProvider, localProgramRepositoryProvider, appEventStoreProvider);
  }

  /**
   * Takes the seven deferred dependencies as Lazy and the other three as plain objects. Callers
   * using this directly must supply their own Lazy wrappers, for example through DoubleCheck.lazy.
   */
  public static CompleteWorkoutUseCase newInstance(Context appContext, Lazy<Gson> gson,
      Lazy<ApiHandlerUseCaseV2> apiHandlerV2, Lazy<LocalWorkoutRepository> localWorkoutRepository,
      RemoteWorkoutRepository remoteWorkoutRepository,
      Lazy<WorkoutCacheRepository> cacheWorkoutRepository,
      Lazy<FetchWorkoutUseCase> fetchWorkoutUseCase, Lazy<GeneralRepository> generalRepository,
      Lazy<LocalProgramRepository> localProgramRepository, AppEventStore appEventStore) {
    return new CompleteWorkoutUseCase(appContext, gson, apiHandlerV2, localWorkoutRepository, remoteWorkoutRepository, cacheWorkoutRepository, fetchWorkoutUseCase, generalRepository, localProgramRepository, appEventStore);
  }
}
