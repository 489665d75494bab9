/*
 * Builds WorkoutLibraryByProgramViewModel instances for Dagger. create stores five providers, and
 * each get call reads one value from every provider in constructor order and hands them to
 * newInstance, which calls the constructor directly. The factory keeps no state beyond those
 * providers. Whether a dependency is shared or fresh on each call therefore depends on how its
 * provider was bound, not on this class.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.program.programList.usecase.ViewAllProgramsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutLibraryByProgramViewModel_Factory implements Factory<WorkoutLibraryByProgramViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ViewAllProgramsUseCase> getAllProgramsDataUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private WorkoutLibraryByProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ViewAllProgramsUseCase> getAllProgramsDataUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.getAllProgramsDataUseCaseProvider = getAllProgramsDataUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public WorkoutLibraryByProgramViewModel get() {
    // Providers are read left to right in constructor order. If one throws, the later providers
    // are not called and no view model is built. Each call yields a new view model.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), getAllProgramsDataUseCaseProvider.get(), apiHandlerProvider.get());
  }

  /**
   * This is the static entry point Dagger wires against. Because the constructor is private, this
   * is the only way to obtain a factory.
   */
  public static WorkoutLibraryByProgramViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ViewAllProgramsUseCase> getAllProgramsDataUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new WorkoutLibraryByProgramViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, getAllProgramsDataUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Builds the view model straight from ready values, so tests or manual wiring can skip providers
   * entirely.
   */
  public static WorkoutLibraryByProgramViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      ViewAllProgramsUseCase getAllProgramsDataUseCase, ApiHandlerUseCaseV2 apiHandler) {
    return new WorkoutLibraryByProgramViewModel(appContext, internetChecker, savedStateHandle, getAllProgramsDataUseCase, apiHandler);
  }
}
