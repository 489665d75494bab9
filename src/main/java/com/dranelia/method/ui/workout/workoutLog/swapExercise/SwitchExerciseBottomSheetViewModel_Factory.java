/*
 * Builds SwitchExerciseBottomSheetViewModel instances for Dagger by holding one Provider for each
 * constructor dependency and resolving them on request. The static create method wires the six
 * providers into a factory. Each get call pulls a value from every provider in constructor order
 * and passes them to newInstance, which calls the constructor directly. The factory keeps no
 * instance, so each get call returns a new view model.
 */
package com.dranelia.method.ui.workout.workoutLog.swapExercise;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase;
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SwitchExerciseBottomSheetViewModel_Factory implements Factory<SwitchExerciseBottomSheetViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ExerciseUseCase> exerciseUseCaseProvider;

  private final Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * The constructor is private, so factories come only from create; it stores the six providers
   * without calling any of them, so no dependency is resolved until get.
   */
  private SwitchExerciseBottomSheetViewModel_Factory(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.exerciseUseCaseProvider = exerciseUseCaseProvider;
    this.increaseSwitchExerciseCountUseCaseProvider = increaseSwitchExerciseCountUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public SwitchExerciseBottomSheetViewModel get() {
    // The argument order must match the view model constructor exactly: context, saved state,
    // internet checker, exercise use case, switch-count use case, API handler. Each provider is
    // resolved at this moment, so whether objects are shared across view models depends on how
    // each binding is scoped.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), exerciseUseCaseProvider.get(), increaseSwitchExerciseCountUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static SwitchExerciseBottomSheetViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new SwitchExerciseBottomSheetViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, exerciseUseCaseProvider, increaseSwitchExerciseCountUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Takes values that are already resolved, so it can build a view model without any Provider.
   */
  public static SwitchExerciseBottomSheetViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ExerciseUseCase exerciseUseCase,
      IncreaseSwitchExerciseCountUseCase increaseSwitchExerciseCountUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new SwitchExerciseBottomSheetViewModel(appContext, savedStateHandle, internetChecker, exerciseUseCase, increaseSwitchExerciseCountUseCase, apiHandler);
  }
}
