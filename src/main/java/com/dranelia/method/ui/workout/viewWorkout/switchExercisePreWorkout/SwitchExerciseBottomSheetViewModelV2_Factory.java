/*
 * Builds SwitchExerciseBottomSheetViewModelV2 instances for Dagger from nine stored providers.
 * create() only stores them. get() reads eight directly and wraps only the Gson provider in
 * DoubleCheck.lazy, and newInstance passes the values to the constructor. No provider is touched
 * until get() runs, so a failing dependency surfaces when a view model is requested, not when the
 * factory is built.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase;
import com.dranelia.method.domain.usecase.exercise.IncreaseSwitchExerciseCountUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SwitchExerciseBottomSheetViewModelV2_Factory implements Factory<SwitchExerciseBottomSheetViewModelV2> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  /**
   * The only provider that get() does not read directly. The view model receives a Lazy<Gson>,
   * which calls this provider on its first get() and caches the result.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ExerciseUseCase> exerciseUseCaseProvider;

  /**
   * Read directly in get(), so the count use case exists before the view model's constructor runs.
   */
  private final Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Private, so construction goes through create(). It stores references only.
   */
  private SwitchExerciseBottomSheetViewModelV2_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.gsonProvider = gsonProvider;
    this.exerciseUseCaseProvider = exerciseUseCaseProvider;
    this.increaseSwitchExerciseCountUseCaseProvider = increaseSwitchExerciseCountUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
  }

  @Override
  public SwitchExerciseBottomSheetViewModelV2 get() {
    // A new DoubleCheck is made on each call, so each view model's Lazy<Gson> resolves the
    // provider on its own first use. The other eight arguments are whatever their providers return
    // at this moment, in newInstance's parameter order.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), appDataStoreProvider.get(), DoubleCheck.lazy(gsonProvider), exerciseUseCaseProvider.get(), increaseSwitchExerciseCountUseCaseProvider.get(), apiHandlerProvider.get(), userProfileRepositoryProvider.get());
  }

  /**
   * Static entry point that mirrors the private constructor's parameters and order, and resolves
   * nothing.
   */
  public static SwitchExerciseBottomSheetViewModelV2_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<IncreaseSwitchExerciseCountUseCase> increaseSwitchExerciseCountUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider) {
    return new SwitchExerciseBottomSheetViewModelV2_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, appDataStoreProvider, gsonProvider, exerciseUseCaseProvider, increaseSwitchExerciseCountUseCaseProvider, apiHandlerProvider, userProfileRepositoryProvider);
  }

  /**
   * Takes resolved values and one Lazy<Gson>, so a caller holding these can build the view model
   * without providers.
   */
  public static SwitchExerciseBottomSheetViewModelV2 newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      AppDataStore appDataStore, Lazy<Gson> lazyGson, ExerciseUseCase exerciseUseCase,
      IncreaseSwitchExerciseCountUseCase increaseSwitchExerciseCountUseCase,
      ApiHandlerUseCaseV2 apiHandler, UserProfileRepository userProfileRepository) {
    // Forwards the arguments unchanged, in the constructor's order.
    return new SwitchExerciseBottomSheetViewModelV2(appContext, savedStateHandle, internetChecker, appDataStore, lazyGson, exerciseUseCase, increaseSwitchExerciseCountUseCase, apiHandler, userProfileRepository);
  }
}
