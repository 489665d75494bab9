/*
 * Builds ByProgramDetailsViewModel instances from eight dependency providers. A factory is made
 * through create, which only stores the providers. Each get call then pulls one value from every
 * provider and passes them to newInstance, which calls the ViewModel constructor. newInstance can
 * also be called directly with objects the caller already holds, bypassing the providers.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.repository.program.ProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.createOwnWorkout.CreateOwnWorkoutClickProcessor;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.workoutLibrary.byProgramTab.domain.OverviewedProgramConvertUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ByProgramDetailsViewModel_Factory implements Factory<ByProgramDetailsViewModel> {
  /**
   * The factory keeps providers rather than values, so each get call fetches dependencies when a
   * ViewModel is built, not when the factory is created.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider;

  private final Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Private, so create is the only way to obtain a factory; it only stores the providers and
   * resolves none of them.
   */
  private ByProgramDetailsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider,
      Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.programDataConvertUseCaseProvider = programDataConvertUseCaseProvider;
    this.createOwnWorkoutClickHandlerUseCaseProvider = createOwnWorkoutClickHandlerUseCaseProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public ByProgramDetailsViewModel get() {
    // Arguments are passed by position in the constructor's order; all eight parameter types
    // differ, so a reordered argument here fails to compile rather than wiring the wrong object.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), programDataConvertUseCaseProvider.get(), createOwnWorkoutClickHandlerUseCaseProvider.get(), apiHandlerUseCaseProvider.get(), programRepositoryProvider.get(), appEventStoreProvider.get());
  }

  /**
   * Static entry point that wraps the given providers without calling any of them, so creating the
   * factory builds no dependencies.
   */
  public static ByProgramDetailsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider,
      Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new ByProgramDetailsViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, programDataConvertUseCaseProvider, createOwnWorkoutClickHandlerUseCaseProvider, apiHandlerUseCaseProvider, programRepositoryProvider, appEventStoreProvider);
  }

  /**
   * Constructs the ViewModel from objects that are already resolved; get routes through here, and
   * it suits any caller that already holds each dependency.
   */
  public static ByProgramDetailsViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      OverviewedProgramConvertUseCase programDataConvertUseCase,
      CreateOwnWorkoutClickProcessor createOwnWorkoutClickHandlerUseCase,
      ApiHandlerUseCaseV2 apiHandlerUseCase, ProgramRepository programRepository,
      AppEventStore appEventStore) {
    return new ByProgramDetailsViewModel(appContext, savedStateHandle, internetChecker, programDataConvertUseCase, createOwnWorkoutClickHandlerUseCase, apiHandlerUseCase, programRepository, appEventStore);
  }
}
