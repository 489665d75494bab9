/*
 * Builds ExerciseLibraryViewModel instances for Dagger from eight providers, one per constructor
 * argument. create stores the providers once. Each get call then resolves the context, saved state
 * handle, internet checker, fetch use case and API handler at once. It wraps the switch exercise
 * counter, the data store and the toast and dialog use case in DoubleCheck.lazy, which puts off
 * calling those providers until the view model first calls Lazy.get, then caches the result.
 * newInstance is the plain constructor call that get delegates to, usable directly when the
 * arguments are already at hand.
 */
package com.dranelia.method.ui.workout.workoutLog.addExercise;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase;
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExerciseLibraryViewModel_Factory implements Factory<ExerciseLibraryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider;

  private final Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider;

  /**
   * Private, so instances come only through create; the providers are stored exactly as passed,
   * with no null checks here.
   */
  private ExerciseLibraryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.exercisesFetchUseCaseProvider = exercisesFetchUseCaseProvider;
    this.switchExerciseCounterUseCaseProvider = switchExerciseCounterUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appStoreProvider = appStoreProvider;
    this.toastAndDialogUseCaseProvider = toastAndDialogUseCaseProvider;
  }

  @Override
  public ExerciseLibraryViewModel get() {
    // Argument order must match newInstance and the view model constructor exactly. Every call
    // builds a new view model with new Lazy wrappers, so each wrapper caches its value only for
    // the view model it was made for.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), exercisesFetchUseCaseProvider.get(), DoubleCheck.lazy(switchExerciseCounterUseCaseProvider), apiHandlerProvider.get(), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(toastAndDialogUseCaseProvider));
  }

  /**
   * Entry point for obtaining this factory; it forwards the eight providers to the private
   * constructor in the same order.
   */
  public static ExerciseLibraryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    return new ExerciseLibraryViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, exercisesFetchUseCaseProvider, switchExerciseCounterUseCaseProvider, apiHandlerProvider, appStoreProvider, toastAndDialogUseCaseProvider);
  }

  /**
   * Calls the view model constructor directly; the three Lazy arguments are passed through
   * unresolved, so building the view model does not touch those dependencies.
   */
  public static ExerciseLibraryViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ExercisesFetchUseCase exercisesFetchUseCase,
      Lazy<IncreaseSwitchExerciseCountUseCase> lazySwitchExerciseCounterUseCase,
      ApiHandlerUseCaseV2 apiHandler, Lazy<AppDataStore> appStore,
      Lazy<AppToastAndDialogUseCase> lazyToastAndDialogUseCase) {
    return new ExerciseLibraryViewModel(appContext, savedStateHandle, internetChecker, exercisesFetchUseCase, lazySwitchExerciseCounterUseCase, apiHandler, appStore, lazyToastAndDialogUseCase);
  }
}
