/*
 * Builds SwitchExercisePreWorkoutViewModel instances for Dagger from seven stored providers.
 * create() only stores them. get() reads four directly and wraps the Gson,
 * AppToastAndDialogUseCase and IExerciseSwitchingTracker providers in DoubleCheck.lazy, and
 * newInstance passes everything to the constructor.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.user.IExerciseSwitchingTracker;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SwitchExercisePreWorkoutViewModel_Factory implements Factory<SwitchExercisePreWorkoutViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  /**
   * Wrapped lazily in get(), so Gson is resolved only on the view model's first use of its Lazy
   * and is then cached for that view model.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Also wrapped lazily. The view model receives a Lazy<AppToastAndDialogUseCase>, not the use
   * case.
   */
  private final Provider<AppToastAndDialogUseCase> toastUsecaseProvider;

  /**
   * Supplies the IExerciseSwitchingTracker, lazily wrapped like the two fields above, so no
   * tracker is created unless the view model asks for it.
   */
  private final Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider;

  /**
   * Private and storing references only, so building the factory resolves no dependency.
   */
  private SwitchExercisePreWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider,
      Provider<AppToastAndDialogUseCase> toastUsecaseProvider,
      Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.gsonProvider = gsonProvider;
    this.toastUsecaseProvider = toastUsecaseProvider;
    this.switchExerciseLimiterProvider = switchExerciseLimiterProvider;
  }

  @Override
  public SwitchExercisePreWorkoutViewModel get() {
    // Each call makes three new DoubleCheck wrappers, so lazy values are cached per view model.
    // The four direct arguments are resolved now, in newInstance's parameter order.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), appDataStoreProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(toastUsecaseProvider), DoubleCheck.lazy(switchExerciseLimiterProvider));
  }

  /**
   * Static entry point with the same seven providers in the constructor's order.
   */
  public static SwitchExercisePreWorkoutViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider,
      Provider<AppToastAndDialogUseCase> toastUsecaseProvider,
      Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider) {
    return new SwitchExercisePreWorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, appDataStoreProvider, gsonProvider, toastUsecaseProvider, switchExerciseLimiterProvider);
  }

  /**
   * Takes four resolved values and three Lazy wrappers for callers that already hold them.
   */
  public static SwitchExercisePreWorkoutViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      AppDataStore appDataStore, Lazy<Gson> lazyGson, Lazy<AppToastAndDialogUseCase> lazyToastUsecase,
      Lazy<IExerciseSwitchingTracker> lazySwitchExerciseLimiter) {
    return new SwitchExercisePreWorkoutViewModel(appContext, savedStateHandle, internetChecker, appDataStore, lazyGson, lazyToastUsecase, lazySwitchExerciseLimiter);
  }
}
