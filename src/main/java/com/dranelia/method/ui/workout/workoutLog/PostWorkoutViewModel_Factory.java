/*
 * Builds PostWorkoutViewModel instances from five providers stored by create. Each get call
 * resolves the context, internet checker, saved state handle and remote use case at once. Gson is
 * passed as a lazy handle, so it is created only when the view model first asks for it.
 * newInstance forwards ready values straight to the constructor.
 */
package com.dranelia.method.ui.workout.workoutLog;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostWorkoutViewModel_Factory implements Factory<PostWorkoutViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Private, so create is the only way to obtain a factory; the providers are stored without null
   * checks.
   */
  private PostWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider, Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.workoutRemoteUseCaseProvider = workoutRemoteUseCaseProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PostWorkoutViewModel get() {
    // DoubleCheck.lazy calls gsonProvider.get at most once, on the first Lazy.get, and caches the
    // result; the other four providers are called every time get runs, and each call yields a new
    // view model.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), workoutRemoteUseCaseProvider.get(), DoubleCheck.lazy(gsonProvider));
  }

  public static PostWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider, Provider<Gson> gsonProvider) {
    return new PostWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, workoutRemoteUseCaseProvider, gsonProvider);
  }

  /**
   * Gson must be passed already wrapped in a Lazy.
   */
  public static PostWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      WorkoutRemoteUseCase workoutRemoteUseCase, Lazy<Gson> gson) {
    return new PostWorkoutViewModel(appContext, internetChecker, savedStateHandle, workoutRemoteUseCase, gson);
  }
}
