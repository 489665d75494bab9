/*
 * Builds an exercise library view model for Dagger by pulling each dependency from a stored
 * provider only when get() is called. create() captures the eight providers without resolving any
 * of them. get() resolves five of them at once and wraps the other three in DoubleCheck lazies,
 * then hands everything to newInstance(), which calls the view model constructor. The switch
 * counter, data store and toast-and-dialog dependencies are fetched only the first time the view
 * model calls get() on their Lazy, and that same instance is returned on later calls.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseLibrary;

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
  /**
   * Each provider is read only inside get(), never in the constructor or in create().
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider;

  private final Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider;

  /**
   * Private, so instances come only from create(). It only stores the providers and calls none of
   * them, so nothing is built before get().
   */
  private ExerciseLibraryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppDataStore> appStoreProvider,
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

  /**
   * Returns a new view model on every call, because the factory keeps no instance of its own. The
   * argument order must match newInstance exactly. For example, the switch counter provider goes
   * in fifth and is wrapped as a Lazy rather than resolved.
   */
  @Override
  public ExerciseLibraryViewModel get() {
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), exercisesFetchUseCaseProvider.get(), DoubleCheck.lazy(switchExerciseCounterUseCaseProvider), apiHandlerProvider.get(), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(toastAndDialogUseCaseProvider));
  }

  public static ExerciseLibraryViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExercisesFetchUseCase> exercisesFetchUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> switchExerciseCounterUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    return new ExerciseLibraryViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, exercisesFetchUseCaseProvider, switchExerciseCounterUseCaseProvider, apiHandlerProvider, appStoreProvider, toastAndDialogUseCaseProvider);
  }

  /**
   * Can be called directly with dependencies that are already built. The three Lazy parameters let
   * the caller defer creating those dependencies, the same way get() does.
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
