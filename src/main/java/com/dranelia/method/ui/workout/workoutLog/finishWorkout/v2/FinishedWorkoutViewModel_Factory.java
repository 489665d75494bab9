/*
 * Builds FinishedWorkoutViewModel instances for Dagger from nine providers, one per constructor
 * argument. The create method wraps the providers in a factory. Each get call then pulls a value
 * from every provider and passes them to newInstance, which calls the view model constructor
 * directly. The factory holds no state beyond the providers, so whether repeated get calls share a
 * dependency depends on what that provider returns.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.v2;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FinishedWorkoutViewModel_Factory implements Factory<FinishedWorkoutViewModel> {
  /**
   * Providers are stored rather than their values, so no dependency is resolved until get runs.
   * The field order follows the constructor's parameter order.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and calls none of
   * them.
   */
  private FinishedWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.logWorkoutCacheRepositoryProvider = logWorkoutCacheRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public FinishedWorkoutViewModel get() {
    // Calls get on every provider from left to right in constructor order and returns a new view
    // model each time. If a provider throws, the build stops before the constructor runs.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), logWorkoutCacheRepositoryProvider.get(), generalRepositoryProvider.get(), localProgramDataSourceProvider.get(), programRemoteUseCaseProvider.get(), apiHandlerProvider.get(), appEventStoreProvider.get());
  }

  /**
   * Returns a new factory on each call rather than a shared one, because each factory carries the
   * providers passed to it.
   */
  public static FinishedWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new FinishedWorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, logWorkoutCacheRepositoryProvider, generalRepositoryProvider, localProgramDataSourceProvider, programRemoteUseCaseProvider, apiHandlerProvider, appEventStoreProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without providers.
   * The arguments pass through unchanged, so they must follow the constructor's order, which is
   * the same order get uses.
   */
  public static FinishedWorkoutViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      WorkoutCacheRepository logWorkoutCacheRepository, GeneralRepository generalRepository,
      LocalProgramDataSource localProgramDataSource, ProgramRemoteUseCase programRemoteUseCase,
      ApiHandlerUseCaseV2 apiHandler, AppEventStore appEventStore) {
    return new FinishedWorkoutViewModel(appContext, savedStateHandle, internetChecker, logWorkoutCacheRepository, generalRepository, localProgramDataSource, programRemoteUseCase, apiHandler, appEventStore);
  }
}
