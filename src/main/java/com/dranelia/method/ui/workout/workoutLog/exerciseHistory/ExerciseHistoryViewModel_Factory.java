/*
 * Builds ExerciseHistoryViewModel instances for Dagger from seven providers kept as fields. Each
 * get() resolves the context, saved state handle, internet checker and API handler at once. It
 * passes Gson and both exercise use cases as DoubleCheck.lazy wrappers, which fetch their value
 * only on the first get() and cache it after that. newInstance() performs the actual construction.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseHistory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.exercise.ExerciseHistoryUseCase;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExerciseHistoryViewModel_Factory implements Factory<ExerciseHistoryViewModel> {
  // Held as providers so that each get() asks them again for each new view model it builds.
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ExerciseHistoryUseCase> exerciseHistoryUseCaseProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  private ExerciseHistoryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExerciseHistoryUseCase> exerciseHistoryUseCaseProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.gsonProvider = gsonProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.exerciseHistoryUseCaseProvider = exerciseHistoryUseCaseProvider;
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
  }

  @Override
  public ExerciseHistoryViewModel get() {
    // Order follows the constructor: the lazy Gson comes fourth, before the API handler, which is
    // resolved eagerly, and the two lazy use cases come last. Fresh Lazy wrappers per call keep
    // caching per view model.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(gsonProvider), apiHandlerProvider.get(), DoubleCheck.lazy(exerciseHistoryUseCaseProvider), DoubleCheck.lazy(getSetTypeListUseCaseProvider));
  }

  // This is the only way to obtain the factory, since the constructor is private; it stores the
  // providers without resolving any of them.
  public static ExerciseHistoryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExerciseHistoryUseCase> exerciseHistoryUseCaseProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider) {
    return new ExerciseHistoryViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, apiHandlerProvider, exerciseHistoryUseCaseProvider, getSetTypeListUseCaseProvider);
  }

  // Mirrors the constructor one to one; a change to its parameters means updating this signature,
  // get() and create() together.
  public static ExerciseHistoryViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, Lazy<Gson> lazyGson,
      ApiHandlerUseCaseV2 apiHandler, Lazy<ExerciseHistoryUseCase> exerciseHistoryUseCase,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase) {
    return new ExerciseHistoryViewModel(appContext, savedStateHandle, internetChecker, lazyGson, apiHandler, exerciseHistoryUseCase, getSetTypeListUseCase);
  }
}
