/*
 * Builds WorkoutLibraryByProgramViewModel instances from five dependency providers. create only
 * stores the providers. get resolves each one on every call and hands the values to newInstance,
 * which invokes the constructor. newInstance can also be called with objects the caller already
 * holds.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramTab;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.repository.program.ProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutLibraryByProgramViewModel_Factory implements Factory<WorkoutLibraryByProgramViewModel> {
  /**
   * Providers, not values, are kept so that dependencies are fetched when each ViewModel is built.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Private, so factories come only from create; storing the providers here resolves none of them.
   */
  private WorkoutLibraryByProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public WorkoutLibraryByProgramViewModel get() {
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), programRepositoryProvider.get(), apiHandlerProvider.get());
  }

  /**
   * Wraps the providers without calling them, so creating the factory builds no dependencies.
   */
  public static WorkoutLibraryByProgramViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new WorkoutLibraryByProgramViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, programRepositoryProvider, apiHandlerProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold every dependency; get routes
   * through here too.
   */
  public static WorkoutLibraryByProgramViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ProgramRepository programRepository, ApiHandlerUseCaseV2 apiHandler) {
    return new WorkoutLibraryByProgramViewModel(appContext, internetChecker, savedStateHandle, programRepository, apiHandler);
  }
}
