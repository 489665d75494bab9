/*
 * Assembles CompleteWorkoutUseCase from twelve dependency providers. create stores them, and each
 * get call builds one use case through newInstance. Only the Context, the remote workout
 * repository and the app event store are resolved when the use case is built. The other nine are
 * passed as Lazy wrappers, so their providers run only if the use case asks for them. Every get
 * call makes fresh wrappers, so a lazily obtained value is cached per use case and not across use
 * cases, unless its provider is scoped.
 */
package com.dranelia.method.domain.usecase.workout.logWorkout;

import android.content.Context;

import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutChecker;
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

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider;

  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * The field name differs from its LiteMemberCompleteWorkoutChecker type, but by position it
   * feeds newInstance's firstWeekUseCase parameter.
   */
  private final Provider<LiteMemberCompleteWorkoutChecker> firstWeekUseCaseProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * The constructor is private and called only from create. It stores each provider without
   * calling it, so creating the factory builds none of the dependencies.
   */
  private CompleteWorkoutUseCase_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<LiteMemberCompleteWorkoutChecker> firstWeekUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.apiHandlerV2Provider = apiHandlerV2Provider;
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.workoutCacheRepositoryProvider = workoutCacheRepositoryProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.firstWeekUseCaseProvider = firstWeekUseCaseProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public CompleteWorkoutUseCase get() {
    // DoubleCheck.lazy wraps a provider in a Lazy whose first get calls the provider and caches
    // the result for later calls on that wrapper. For example, if the use case never touches its
    // Gson, gsonProvider.get is never called. If it reads the Gson twice, the provider runs once.
    // The three plain get calls run immediately, so their providers must be able to supply a value
    // at construction time.
    return newInstance(appContextProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(apiHandlerV2Provider), DoubleCheck.lazy(localWorkoutRepositoryProvider), remoteWorkoutRepositoryProvider.get(), DoubleCheck.lazy(workoutCacheRepositoryProvider), DoubleCheck.lazy(fetchWorkoutUseCaseProvider), DoubleCheck.lazy(generalRepositoryProvider), DoubleCheck.lazy(localProgramDataSourceProvider), appEventStoreProvider.get(), DoubleCheck.lazy(firstWeekUseCaseProvider), DoubleCheck.lazy(dataStoreProvider));
  }

  /**
   * This is the static entry point for obtaining the factory, and its parameter order is the same
   * as the constructor's.
   */
  public static CompleteWorkoutUseCase_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<ApiHandlerUseCaseV2> apiHandlerV2Provider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<LiteMemberCompleteWorkoutChecker> firstWeekUseCaseProvider,
      Provider<AppDataStore> dataStoreProvider) {
    return new CompleteWorkoutUseCase_Factory(appContextProvider, gsonProvider, apiHandlerV2Provider, localWorkoutRepositoryProvider, remoteWorkoutRepositoryProvider, workoutCacheRepositoryProvider, fetchWorkoutUseCaseProvider, generalRepositoryProvider, localProgramDataSourceProvider, appEventStoreProvider, firstWeekUseCaseProvider, dataStoreProvider);
  }

  /**
   * Takes already wrapped Lazy values, so a caller that bypasses the factory controls when each of
   * the nine deferred dependencies is built. The remote repository, app event store and Context
   * must already exist when this is called.
   */
  public static CompleteWorkoutUseCase newInstance(Context appContext, Lazy<Gson> gson,
      Lazy<ApiHandlerUseCaseV2> apiHandlerV2, Lazy<LocalWorkoutRepository> localWorkoutRepository,
      RemoteWorkoutRepository remoteWorkoutRepository,
      Lazy<WorkoutCacheRepository> workoutCacheRepository,
      Lazy<FetchWorkoutUseCase> fetchWorkoutUseCase,
      Lazy<GeneralRepository> generalRepositoryLazy,
      Lazy<LocalProgramDataSource> localProgramDataSourceLazy, AppEventStore appEventStore,
      Lazy<LiteMemberCompleteWorkoutChecker> firstWeekUseCase, Lazy<AppDataStore> dataStoreLazy) {
    // Arguments are forwarded in the same order the constructor declares them. The constructor's
    // signature fixes which positions are Lazy and which are plain instances.
    return new CompleteWorkoutUseCase(appContext, gson, apiHandlerV2, localWorkoutRepository, remoteWorkoutRepository, workoutCacheRepository, fetchWorkoutUseCase, generalRepositoryLazy, localProgramDataSourceLazy, appEventStore, firstWeekUseCase, dataStoreLazy);
  }
}
