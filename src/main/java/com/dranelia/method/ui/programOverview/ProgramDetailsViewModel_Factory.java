/*
 * Builds ProgramDetailsViewModel instances for Dagger from eleven stored providers. create wraps
 * the providers once. Each get call resolves five dependencies immediately and wraps the other six
 * in DoubleCheck lazies. It then passes all eleven positionally to newInstance, which calls the
 * ViewModel constructor. Every get yields a new ViewModel with its own lazy wrappers, so the only
 * state shared between instances is whatever the providers themselves share.
 */
package com.dranelia.method.ui.programOverview;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastUseCase;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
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
public final class ProgramDetailsViewModel_Factory implements Factory<ProgramDetailsViewModel> {
  // Providers are held unresolved, so nothing is created until get runs; every field is final and
  // set once by the constructor.
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider;

  private final Provider<AppToastUseCase> appToastUseCaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  // Private, so create is the only way to obtain a factory; it only assigns the providers and
  // calls none of them, so building the factory creates no dependency.
  private ProgramDetailsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<AppToastUseCase> appToastUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<AppDataStore> dataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramDetailsUseCaseProvider = getProgramDetailsUseCaseProvider;
    this.appToastUseCaseProvider = appToastUseCaseProvider;
    this.gsonProvider = gsonProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  // Each call returns a new ViewModel; a caller that needs one shared instance has to keep it
  // itself.
  @Override
  public ProgramDetailsViewModel get() {
    // Context, InternetChecker, SavedStateHandle, AppEventStore and ApiHandlerUseCaseV2 are
    // resolved here, in argument order. The repository, remote use case, details use case, toast
    // use case, Gson and AppDataStore are wrapped instead, so each is first resolved on its first
    // Lazy.get and then reused for that ViewModel. For example, a ViewModel that never touches
    // Gson never calls gsonProvider.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(localProgramRepositoryProvider), DoubleCheck.lazy(programRemoteUseCaseProvider), appEventStoreProvider.get(), apiHandlerUseCaseProvider.get(), DoubleCheck.lazy(getProgramDetailsUseCaseProvider), DoubleCheck.lazy(appToastUseCaseProvider), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(dataStoreProvider));
  }

  // Returns a fresh factory on every call; unlike the key-module factory, it keeps no shared
  // instance.
  public static ProgramDetailsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<AppToastUseCase> appToastUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<AppDataStore> dataStoreProvider) {
    return new ProgramDetailsViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, localProgramRepositoryProvider, programRemoteUseCaseProvider, appEventStoreProvider, apiHandlerUseCaseProvider, getProgramDetailsUseCaseProvider, appToastUseCaseProvider, gsonProvider, dataStoreProvider);
  }

  // Builds the ViewModel directly from values the caller already holds, skipping the providers, so
  // a caller can pass its own instances or its own Lazy wrappers. Arguments are forwarded in the
  // same order to the ViewModel constructor.
  public static ProgramDetailsViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      Lazy<LocalProgramRepository> lazyLocalProgramRepository,
      Lazy<ProgramRemoteUseCase> lazyProgramRemoteUseCase, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandlerUseCase,
      Lazy<GetProgramDetailsUseCase> lazyGetProgramDetailsUseCase,
      Lazy<AppToastUseCase> lazyAppToastUseCase, Lazy<Gson> lazyGson,
      Lazy<AppDataStore> lazyDataStore) {
    return new ProgramDetailsViewModel(appContext, internetChecker, savedStateHandle, lazyLocalProgramRepository, lazyProgramRemoteUseCase, appEventStore, apiHandlerUseCase, lazyGetProgramDetailsUseCase, lazyAppToastUseCase, lazyGson, lazyDataStore);
  }
}
