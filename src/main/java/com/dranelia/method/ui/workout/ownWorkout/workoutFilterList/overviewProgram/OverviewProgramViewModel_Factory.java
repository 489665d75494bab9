/*
 * Builds OverviewProgramViewModel instances for dependency injection from eight providers, one per
 * constructor argument. The constructor is private and only stores the providers, so factories
 * come from create(). Each get() call asks every provider for a value, in constructor parameter
 * order, and hands the values to newInstance(), which calls the view model constructor directly.
 * newInstance() can also be called on its own with ready-made arguments, bypassing the providers
 * entirely.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.workout.common.createOwnWorkout.CreateOwnWorkoutClickProcessor;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.byProgramTab.domain.OverviewedProgramConvertUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OverviewProgramViewModel_Factory implements Factory<OverviewProgramViewModel> {
  /**
   * Providers are kept rather than values, so every get() resolves its dependencies again; whether
   * that yields shared or new objects depends on how each provider was built.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider;

  private final Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Private, so instances come only from create(), which passes its arguments through unchanged.
   */
  private OverviewProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider,
      Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.programDataConvertUseCaseProvider = programDataConvertUseCaseProvider;
    this.createOwnWorkoutClickHandlerUseCaseProvider = createOwnWorkoutClickHandlerUseCaseProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramDetailsUseCaseProvider = getProgramDetailsUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  @Override
  public OverviewProgramViewModel get() {
    // Resolves all eight dependencies at call time, left to right, so a provider that throws stops
    // construction before the view model exists and later providers are not asked.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), programDataConvertUseCaseProvider.get(), createOwnWorkoutClickHandlerUseCaseProvider.get(), apiHandlerUseCaseProvider.get(), getProgramDetailsUseCaseProvider.get(), appEventStoreProvider.get());
  }

  /**
   * Static entry point used to wire the factory; it performs no null checks, so a null provider
   * only fails later, when get() dereferences it.
   */
  public static OverviewProgramViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<OverviewedProgramConvertUseCase> programDataConvertUseCaseProvider,
      Provider<CreateOwnWorkoutClickProcessor> createOwnWorkoutClickHandlerUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new OverviewProgramViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, programDataConvertUseCaseProvider, createOwnWorkoutClickHandlerUseCaseProvider, apiHandlerUseCaseProvider, getProgramDetailsUseCaseProvider, appEventStoreProvider);
  }

  /**
   * Builds the view model directly from supplied values, without providers; get() funnels through
   * here, so both paths construct it the same way.
   */
  public static OverviewProgramViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      OverviewedProgramConvertUseCase programDataConvertUseCase,
      CreateOwnWorkoutClickProcessor createOwnWorkoutClickHandlerUseCase,
      ApiHandlerUseCaseV2 apiHandlerUseCase, GetProgramDetailsUseCase getProgramDetailsUseCase,
      AppEventStore appEventStore) {
    return new OverviewProgramViewModel(appContext, savedStateHandle, internetChecker, programDataConvertUseCase, createOwnWorkoutClickHandlerUseCase, apiHandlerUseCase, getProgramDetailsUseCase, appEventStore);
  }
}
