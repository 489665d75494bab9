/*
 * Builds CreateExerciseViewModel instances for Dagger from ten providers that are kept as fields.
 * Each get() call resolves seven of them right away. It wraps the app store, Gson and
 * toast-and-dialog providers in DoubleCheck.lazy, so those three are fetched only when the view
 * model first calls get() on them, and are reused after that. newInstance() does the construction
 * itself from values that are already resolved.
 */
package com.dranelia.method.ui.workout.workoutLog.createExercise;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase;
import com.dranelia.method.domain.usecase.exercise.ExercisesFetchUseCase;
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
public final class CreateExerciseViewModel_Factory implements Factory<CreateExerciseViewModel> {
  // Providers are kept instead of values so that every get() asks them again; whether that yields
  // a new object depends on how each type is bound.
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ExercisesFetchUseCase> fetchUseCaseProvider;

  private final Provider<ExerciseUseCase> exerciseUseCaseProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  // Private, so the factory is obtained only through create(), which stores the providers without
  // resolving any of them.
  private CreateExerciseViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExercisesFetchUseCase> fetchUseCaseProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<AppDataStore> appStoreProvider,
      Provider<Gson> gsonProvider, Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fetchUseCaseProvider = fetchUseCaseProvider;
    this.exerciseUseCaseProvider = exerciseUseCaseProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.appStoreProvider = appStoreProvider;
    this.gsonProvider = gsonProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  @Override
  public CreateExerciseViewModel get() {
    // Arguments follow the constructor's parameter order. The three trailing Lazy wrappers are
    // built anew on each call, so each view model has its own first-use cache, and DoubleCheck
    // calls the underlying provider at most once for it.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), fetchUseCaseProvider.get(), exerciseUseCaseProvider.get(), fileHandlerProvider.get(), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(toastUseCaseProvider));
  }

  public static CreateExerciseViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ExercisesFetchUseCase> fetchUseCaseProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<AppDataStore> appStoreProvider,
      Provider<Gson> gsonProvider, Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new CreateExerciseViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, fetchUseCaseProvider, exerciseUseCaseProvider, fileHandlerProvider, appStoreProvider, gsonProvider, toastUseCaseProvider);
  }

  // Mirrors the view model constructor one to one; if that constructor gains, loses or reorders
  // parameters, this signature, get() and create() must change together.
  public static CreateExerciseViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, ExercisesFetchUseCase fetchUseCase,
      ExerciseUseCase exerciseUseCase, FileHandler fileHandler, Lazy<AppDataStore> lazyAppStore,
      Lazy<Gson> lazyGson, Lazy<AppToastAndDialogUseCase> lazyToastUseCase) {
    return new CreateExerciseViewModel(appContext, savedStateHandle, internetChecker, apiHandler, fetchUseCase, exerciseUseCase, fileHandler, lazyAppStore, lazyGson, lazyToastUseCase);
  }
}
