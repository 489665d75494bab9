/*
 * Builds CreateEditCustomProgramViewModel instances for Dagger from eleven providers kept in final
 * fields. create wraps the providers in a new factory. Each get calls get on ten of them, wraps
 * the Gson provider with DoubleCheck.lazy, and passes all eleven values to newInstance in a fixed
 * order. newInstance calls the view model constructor directly, so it is the single place where
 * the argument order has to match that constructor. Nothing is resolved before get, so building
 * the factory never triggers a dependency.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.program.programList.usecase.CacheNewProgramUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.usecase.program.UpdateCacheProgramUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateEditCustomProgramViewModel_Factory implements Factory<CreateEditCustomProgramViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Never called directly here. get wraps it with DoubleCheck.lazy, so Gson is obtained on the
   * view model's first call to get on its Lazy, and the same instance is returned on later calls.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider;

  /**
   * Supplies an UpdateCacheProgramUseCase, which get passes into the cacheEditedProgramUseCase
   * parameter of newInstance.
   */
  private final Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  /**
   * Private, so callers obtain a factory only through create; it stores the providers and calls
   * none of them.
   */
  private CreateEditCustomProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider,
      Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.gsonProvider = gsonProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.cacheNewProgramUseCaseProvider = cacheNewProgramUseCaseProvider;
    this.cacheEditedProgramUseCaseProvider = cacheEditedProgramUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
  }

  @Override
  public CreateEditCustomProgramViewModel get() {
    // Resolves ten providers eagerly on every call, so two calls produce two view models, each
    // holding whatever those providers return at that moment. Only Gson goes through a Lazy, and
    // it sits fourth to match newInstance's parameter order.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(gsonProvider), programRemoteUseCaseProvider.get(), localProgramRepositoryProvider.get(), appEventStoreProvider.get(), apiHandlerProvider.get(), cacheNewProgramUseCaseProvider.get(), cacheEditedProgramUseCaseProvider.get(), generalRepositoryProvider.get());
  }

  /**
   * Bundles the eleven providers into a factory without resolving any of them.
   */
  public static CreateEditCustomProgramViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider,
      Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider) {
    return new CreateEditCustomProgramViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, programRemoteUseCaseProvider, localProgramRepositoryProvider, appEventStoreProvider, apiHandlerProvider, cacheNewProgramUseCaseProvider, cacheEditedProgramUseCaseProvider, generalRepositoryProvider);
  }

  /**
   * Builds the view model straight from ready values and touches no provider, so the caller
   * decides which Lazy of Gson is handed over.
   */
  public static CreateEditCustomProgramViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, Lazy<Gson> lazyGson,
      ProgramRemoteUseCase programRemoteUseCase,
      LocalProgramRepository localProgramRepository, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandler, CacheNewProgramUseCase cacheNewProgramUseCase,
      UpdateCacheProgramUseCase cacheEditedProgramUseCase, GeneralRepository generalRepository) {
    return new CreateEditCustomProgramViewModel(appContext, savedStateHandle, internetChecker, lazyGson, programRemoteUseCase, localProgramRepository, appEventStore, apiHandler, cacheNewProgramUseCase, cacheEditedProgramUseCase, generalRepository);
  }
}
