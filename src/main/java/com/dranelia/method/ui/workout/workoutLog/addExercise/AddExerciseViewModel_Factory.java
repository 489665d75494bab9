/*
 * Builds AddExerciseViewModel instances for dependency injection from six providers, one per
 * constructor argument. The private constructor only stores providers, so factories come from
 * create(). Each get() then resolves every provider in parameter order and passes the values to
 * newInstance(), which calls the view model constructor. newInstance() also serves callers holding
 * ready-made values.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.exercise.usecases.ExercisesFetchUseCase;
import com.dranelia.method.domain.exercise.usecases.IncreaseSwitchExerciseCountUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddExerciseViewModel_Factory implements Factory<AddExerciseViewModel> {
  /**
   * Holding providers instead of values defers resolution to each get() call.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider;

  private final Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider;

  /**
   * Named apiHandlerProvider, unlike apiHandlerUseCaseProvider in the OverviewProgramViewModel
   * factory, but it supplies the same ApiHandlerUseCaseV2 type.
   */
  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private AddExerciseViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.exercisesFetchUseCaseProvider = exercisesFetchUseCaseProvider;
    this.increaseSwitchExerciseCountUseCaseProvider = increaseSwitchExerciseCountUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public AddExerciseViewModel get() {
    // Every call asks all six providers again, left to right; an exception from any of them aborts
    // before the view model is built.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), exercisesFetchUseCaseProvider.get(), increaseSwitchExerciseCountUseCaseProvider.get(), apiHandlerProvider.get());
  }

  /**
   * No null checks: a null provider is stored and fails only when get() first uses it.
   */
  public static AddExerciseViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new AddExerciseViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, exercisesFetchUseCaseProvider, increaseSwitchExerciseCountUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Used by get(), so construction through providers and direct construction follow one path.
   */
  public static AddExerciseViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ExercisesFetchUseCase exercisesFetchUseCase,
      IncreaseSwitchExerciseCountUseCase increaseSwitchExerciseCountUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new AddExerciseViewModel(appContext, savedStateHandle, internetChecker, exercisesFetchUseCase, increaseSwitchExerciseCountUseCase, apiHandler);
  }
}
