/*
 * Builds FinishedWorkoutViewModel objects from nine dependencies held as providers: an app
 * Context, a SavedStateHandle, an InternetChecker, a WorkoutCacheRepository, the general and local
 * program repositories, a ProgramRemoteUseCase, an ApiHandlerUseCaseV2 and an AppEventStore.
 * create() stores the providers, get() resolves all of them and passes them to newInstance(), and
 * newInstance() calls the constructor. FinishedWorkoutViewModel_HiltModules binds the resulting
 * type into a ViewModel map keyed by its class.
 */
package com.dranelia.method.ui.workout.workoutLog;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.local.program.LocalProgramRepository;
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
   * Providers are kept instead of instances, so nothing is resolved until get() runs, and each
   * get() asks every provider again.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private FinishedWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    // Only assignments happen here. No provider is called, so building the factory never triggers
    // any dependency.
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.logWorkoutCacheRepositoryProvider = logWorkoutCacheRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public FinishedWorkoutViewModel get() {
    // Java evaluates the arguments left to right, so the nine providers are called in constructor
    // order, app Context first and AppEventStore last. If any provider throws, the later ones are
    // not called and no view model is built. Each successful call returns a new
    // FinishedWorkoutViewModel.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), logWorkoutCacheRepositoryProvider.get(), generalRepositoryProvider.get(), localProgramRepositoryProvider.get(), programRemoteUseCaseProvider.get(), apiHandlerProvider.get(), appEventStoreProvider.get());
  }

  public static FinishedWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    // Static entry point that wraps the nine providers in a new factory. The parameter order here,
    // in the constructor and in newInstance() all follow the same sequence.
    return new FinishedWorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, logWorkoutCacheRepositoryProvider, generalRepositoryProvider, localProgramRepositoryProvider, programRemoteUseCaseProvider, apiHandlerProvider, appEventStoreProvider);
  }

  public static FinishedWorkoutViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      WorkoutCacheRepository logWorkoutCacheRepository, GeneralRepository generalRepository,
      LocalProgramRepository localProgramRepository, ProgramRemoteUseCase programRemoteUseCase,
      ApiHandlerUseCaseV2 apiHandler, AppEventStore appEventStore) {
    // Builds the view model directly from objects that are already resolved, without any provider,
    // so code that already holds the dependencies can call it. Arguments must follow the
    // FinishedWorkoutViewModel constructor order.
    return new FinishedWorkoutViewModel(appContext, savedStateHandle, internetChecker, logWorkoutCacheRepository, generalRepository, localProgramRepository, programRemoteUseCase, apiHandler, appEventStore);
  }
}
