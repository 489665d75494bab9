/*
 * Builds CompletedWorkoutViewModel instances for Dagger from twelve stored providers. create
 * stores them. Each get resolves eleven dependencies at once and wraps only the
 * LocalProgramRepository provider in a DoubleCheck lazy. It then hands all twelve positionally to
 * newInstance, which calls the ViewModel constructor. Every get yields a fresh ViewModel with its
 * own lazy wrapper, and the factory itself keeps no state beyond its final provider fields.
 */
package com.dranelia.method.ui.workout.completedWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.common.dataHelper.utils.IAppDownloader;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.delete.IDeleteCompletedWorkoutUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.repeat.RepeatWorkoutUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Silences unchecked, raw-type and Kotlin-internal warnings for this class only; it does not
 * change behaviour.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CompletedWorkoutViewModel_Factory implements Factory<CompletedWorkoutViewModel> {
  // Held unresolved until get runs. Of the twelve, only the local repository provider at the end
  // is deferred beyond the ViewModel's construction.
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

  private final Provider<LocalProgramRepository> localProgramDataSourceProvider;

  // Private, so create is the only way to obtain a factory; it only assigns the providers and
  // calls none of them.
  private CompletedWorkoutViewModel_Factory(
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
      Provider<LocalProgramRepository> localProgramDataSourceProvider) {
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
  }

  // Each call returns a new ViewModel; a caller that needs one shared instance has to keep it
  // itself.
  @Override
  public CompletedWorkoutViewModel get() {
    // Eleven provider get calls run here in argument order, from the delete use case to the API
    // handler, so every one of those dependencies exists before the constructor runs, and a
    // provider that throws stops construction. The repository is resolved only on the first
    // Lazy.get and is then cached within that single wrapper.
    return newInstance(deleteWorkoutUseCaseProvider.get(), repeatWorkoutUseCaseProvider.get(), appContextProvider.get(), gsonProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), fetchWorkoutUseCaseProvider.get(), fileHandlerProvider.get(), fileDownloaderProvider.get(), appEventStoreProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(localProgramDataSourceProvider));
  }

  // Returns a fresh factory on every call; unlike the key-module factory, it keeps no shared
  // instance.
  public static CompletedWorkoutViewModel_Factory create(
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
      Provider<LocalProgramRepository> localProgramDataSourceProvider) {
    return new CompletedWorkoutViewModel_Factory(deleteWorkoutUseCaseProvider, repeatWorkoutUseCaseProvider, appContextProvider, gsonProvider, savedStateHandleProvider, internetCheckerProvider, fetchWorkoutUseCaseProvider, fileHandlerProvider, fileDownloaderProvider, appEventStoreProvider, apiHandlerProvider, localProgramDataSourceProvider);
  }

  // Builds the ViewModel from values the caller already holds, skipping the providers, so a caller
  // can pass its own instances or its own Lazy wrapper for the repository. Arguments are forwarded
  // unchanged and in the same order to the ViewModel constructor.
  public static CompletedWorkoutViewModel newInstance(
      IDeleteCompletedWorkoutUseCase deleteWorkoutUseCase,
      RepeatWorkoutUseCase repeatWorkoutUseCase, Context appContext, Gson gson,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      FetchWorkoutUseCase fetchWorkoutUseCase, FileHandler fileHandler,
      IAppDownloader fileDownloader, AppEventStore appEventStore, ApiHandlerUseCaseV2 apiHandler,
      Lazy<LocalProgramRepository> lazyLocalProgramDataSource) {
    return new CompletedWorkoutViewModel(deleteWorkoutUseCase, repeatWorkoutUseCase, appContext, gson, savedStateHandle, internetChecker, fetchWorkoutUseCase, fileHandler, fileDownloader, appEventStore, apiHandler, lazyLocalProgramDataSource);
  }
}
