/*
 * Builds NotesAndHistoryViewModel instances for Dagger from seven providers, one per constructor
 * argument. create stores the providers. Each get resolves the context, saved state handle,
 * internet checker and API handler at once. It wraps Gson, the exercise history use case and the
 * set type list use case in DoubleCheck.lazy, so those are fetched at the view model's first
 * Lazy.get and cached afterwards. newInstance holds the constructor call that get delegates to.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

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

public final class NotesAndHistoryViewModel_Factory implements Factory<NotesAndHistoryViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ExerciseHistoryUseCase> exerciseHistoryUseCaseProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  /**
   * Private, so callers go through create; it only stores the seven providers in order.
   */
  private NotesAndHistoryViewModel_Factory(Provider<Context> appContextProvider,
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
  public NotesAndHistoryViewModel get() {
    // Argument order must match newInstance exactly. New Lazy wrappers are made on every call, so
    // each cached Gson or use case belongs to one view model's wrapper.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(gsonProvider), apiHandlerProvider.get(), DoubleCheck.lazy(exerciseHistoryUseCaseProvider), DoubleCheck.lazy(getSetTypeListUseCaseProvider));
  }

  public static NotesAndHistoryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExerciseHistoryUseCase> exerciseHistoryUseCaseProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider) {
    // Forwards the seven providers to the private constructor in declaration order.
    return new NotesAndHistoryViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, apiHandlerProvider, exerciseHistoryUseCaseProvider, getSetTypeListUseCaseProvider);
  }

  /**
   * Direct constructor call; the three Lazy arguments stay unresolved until the view model asks
   * for them.
   */
  public static NotesAndHistoryViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, Lazy<Gson> lazyGson,
      ApiHandlerUseCaseV2 apiHandler, Lazy<ExerciseHistoryUseCase> exerciseHistoryUseCase,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase) {
    return new NotesAndHistoryViewModel(appContext, savedStateHandle, internetChecker, lazyGson, apiHandler, exerciseHistoryUseCase, getSetTypeListUseCase);
  }
}
