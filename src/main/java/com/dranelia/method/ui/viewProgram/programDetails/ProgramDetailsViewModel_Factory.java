/*
 * Constructs ProgramDetailsViewModel for Dagger from thirteen providers. create only stores the
 * providers. Each get call then resolves five dependencies at once: context, internet checker,
 * saved state handle, event store and API handler. It wraps the other eight in memoizing Lazy
 * handles, so those are built only when the view model first asks for them. newInstance performs
 * the final positional hand-off to the view model constructor, and it can also be called directly
 * with ready values.
 */
package com.dranelia.method.ui.viewProgram.programDetails;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.repository.program.ProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProgramDetailsViewModel_Factory implements Factory<ProgramDetailsViewModel> {
  /**
   * Fields keep providers rather than resolved values, so nothing is built until get runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * A second provider of AppToastAndDialogUseCase, separate from appToastAndDialogUseCaseProvider.
   * Each one feeds its own constructor parameter and gets its own Lazy wrapper.
   */
  private final Provider<AppToastAndDialogUseCase> dialogUseCaseProvider;

  private final Provider<ProgramDetailsUiMapper> programDetailsUiMapperProvider;

  /**
   * Private, so instances come only from create, with the providers in the same order that
   * newInstance passes them on.
   */
  private ProgramDetailsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider,
      Provider<Gson> gsonProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider,
      Provider<ProgramDetailsUiMapper> programDetailsUiMapperProvider) {
    // Assignments only; no provider is called while the factory itself is being built.
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.appToastAndDialogUseCaseProvider = appToastAndDialogUseCaseProvider;
    this.gsonProvider = gsonProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.dialogUseCaseProvider = dialogUseCaseProvider;
    this.programDetailsUiMapperProvider = programDetailsUiMapperProvider;
  }

  @Override
  public ProgramDetailsViewModel get() {
    // Of the 13 providers, 5 are resolved with get now and 8 are wrapped by DoubleCheck.lazy. Each
    // Lazy resolves its provider on the first Lazy.get and returns that same object afterwards.
    // Every factory get makes fresh Lazy wrappers, so memoization is per view model. A failing
    // eager provider aborts construction here, while a failing lazy one fails only when the view
    // model first uses it.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(programRemoteUseCaseProvider), appEventStoreProvider.get(), apiHandlerUseCaseProvider.get(), DoubleCheck.lazy(programRepositoryProvider), DoubleCheck.lazy(appToastAndDialogUseCaseProvider), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(dataStoreProvider), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(dialogUseCaseProvider), DoubleCheck.lazy(programDetailsUiMapperProvider));
  }

  /**
   * Keeps all thirteen providers unresolved. Swapping two same-typed arguments, such as the two
   * AppToastAndDialogUseCase providers, would still compile but would wire them the wrong way
   * round.
   */
  public static ProgramDetailsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider,
      Provider<Gson> gsonProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider,
      Provider<ProgramDetailsUiMapper> programDetailsUiMapperProvider) {
    return new ProgramDetailsViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, programRemoteUseCaseProvider, appEventStoreProvider, apiHandlerUseCaseProvider, programRepositoryProvider, appToastAndDialogUseCaseProvider, gsonProvider, dataStoreProvider, floatWorkoutControllerProvider, dialogUseCaseProvider, programDetailsUiMapperProvider);
  }

  /**
   * Passes arguments positionally to the view model constructor. Direct callers must supply the
   * eight lazy dependencies already wrapped in Lazy.
   */
  public static ProgramDetailsViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      Lazy<ProgramRemoteUseCase> programRemoteUseCase, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandlerUseCase, Lazy<ProgramRepository> programRepository,
      Lazy<AppToastAndDialogUseCase> appToastAndDialogUseCase, Lazy<Gson> gson,
      Lazy<AppDataStore> dataStore, Lazy<FloatWorkoutController> floatWorkoutController,
      Lazy<AppToastAndDialogUseCase> dialogUseCase,
      Lazy<ProgramDetailsUiMapper> programDetailsUiMapper) {
    return new ProgramDetailsViewModel(appContext, internetChecker, savedStateHandle, programRemoteUseCase, appEventStore, apiHandlerUseCase, programRepository, appToastAndDialogUseCase, gson, dataStore, floatWorkoutController, dialogUseCase, programDetailsUiMapper);
  }
}
