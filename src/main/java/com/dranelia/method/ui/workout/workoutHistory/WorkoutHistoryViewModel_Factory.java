/*
 * Builds WorkoutHistoryViewModel instances from fourteen dependency providers. create stores the
 * providers. Each get call pulls a value from the providers in constructor order and passes them
 * to newInstance, which calls the constructor directly. Twelve dependencies are resolved at once,
 * while LocalProgramDataSource and AppToastAndDialogUseCase are wrapped in Lazy handles, so their
 * providers run only when the view model first asks for them. The factory keeps no view model, and
 * each get returns a fresh one.
 */
package com.dranelia.method.ui.workout.workoutHistory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.common.dataHelper.utils.IAppDownloader;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.completedWorkout.delete.IDeleteCompletedWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.repeat.RepeatWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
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
public final class WorkoutHistoryViewModel_Factory implements Factory<WorkoutHistoryViewModel> {
  // Providers are stored rather than their values, so every get call asks them again; whether that
  // yields new or shared objects depends on how each binding is scoped.
  private final Provider<IDeleteCompletedWorkoutUseCase> deleteWorkoutUseCaseProvider;

  private final Provider<RepeatWorkoutUseCase> repeatWorkoutUseCaseProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<IAppDownloader> fileDownloaderProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  // Only this provider and toastUseCaseProvider reach the view model lazily, through
  // DoubleCheck.lazy in get.
  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  // Also wrapped lazily, so a view model that never uses it never resolves it.
  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  // Private, so instances come only from create, which takes the providers in the same order.
  private WorkoutHistoryViewModel_Factory(
      Provider<IDeleteCompletedWorkoutUseCase> deleteWorkoutUseCaseProvider,
      Provider<RepeatWorkoutUseCase> repeatWorkoutUseCaseProvider,
      Provider<Context> appContextProvider, Provider<Gson> gsonProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<IAppDownloader> fileDownloaderProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    // Plain assignments; no provider is called here, so building the factory cannot fail because
    // of a dependency.
    this.deleteWorkoutUseCaseProvider = deleteWorkoutUseCaseProvider;
    this.repeatWorkoutUseCaseProvider = repeatWorkoutUseCaseProvider;
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.fileDownloaderProvider = fileDownloaderProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  // Returns a new view model on each call. Twelve providers are invoked immediately, in argument
  // order, so a failure in any of them stops construction before the constructor runs.
  @Override
  public WorkoutHistoryViewModel get() {
    // DoubleCheck.lazy wraps a provider in a Lazy that calls it on the first get and caches that
    // result, so each view model gets its own memoized instance.
    return newInstance(deleteWorkoutUseCaseProvider.get(), repeatWorkoutUseCaseProvider.get(), appContextProvider.get(), gsonProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), fetchWorkoutUseCaseProvider.get(), fileHandlerProvider.get(), fileDownloaderProvider.get(), appEventStoreProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(localProgramDataSourceProvider), getSetTypeListUseCaseProvider.get(), DoubleCheck.lazy(toastUseCaseProvider));
  }

  // Static entry point that wraps the fourteen providers without calling any of them; nothing is
  // resolved until get.
  public static WorkoutHistoryViewModel_Factory create(
      Provider<IDeleteCompletedWorkoutUseCase> deleteWorkoutUseCaseProvider,
      Provider<RepeatWorkoutUseCase> repeatWorkoutUseCaseProvider,
      Provider<Context> appContextProvider, Provider<Gson> gsonProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<IAppDownloader> fileDownloaderProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new WorkoutHistoryViewModel_Factory(deleteWorkoutUseCaseProvider, repeatWorkoutUseCaseProvider, appContextProvider, gsonProvider, savedStateHandleProvider, internetCheckerProvider, fetchWorkoutUseCaseProvider, fileHandlerProvider, fileDownloaderProvider, appEventStoreProvider, apiHandlerProvider, localProgramDataSourceProvider, getSetTypeListUseCaseProvider, toastUseCaseProvider);
  }

  // Construction path that skips the providers; callers must supply already resolved values plus
  // the two Lazy handles themselves.
  public static WorkoutHistoryViewModel newInstance(
      IDeleteCompletedWorkoutUseCase deleteWorkoutUseCase,
      RepeatWorkoutUseCase repeatWorkoutUseCase, Context appContext, Gson gson,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      FetchWorkoutUseCase fetchWorkoutUseCase, FileHandler fileHandler,
      IAppDownloader fileDownloader, AppEventStore appEventStore, ApiHandlerUseCaseV2 apiHandler,
      Lazy<LocalProgramDataSource> localProgramDataSource,
      GetSetTypeListUseCase getSetTypeListUseCase,
      Lazy<AppToastAndDialogUseCase> toastUseCase) {
    // Passes the arguments straight through, in the order the constructor declares them.
    return new WorkoutHistoryViewModel(deleteWorkoutUseCase, repeatWorkoutUseCase, appContext, gson, savedStateHandle, internetChecker, fetchWorkoutUseCase, fileHandler, fileDownloader, appEventStore, apiHandler, localProgramDataSource, getSetTypeListUseCase, toastUseCase);
  }
}
