/*
 * Builds ViewProgramViewModel instances from eighteen providers held in final fields. create wraps
 * the providers in a new factory, and get resolves them and passes the results, in constructor
 * order, to newInstance, which calls the ViewModel constructor. Six dependencies are passed as
 * Lazy wrappers instead of resolved objects, so their providers run only when the ViewModel first
 * asks for them. The factory keeps no other state, and each get call produces a new ViewModel.
 */
package com.dranelia.method.ui.viewProgram;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.repository.program.ProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.GetProgramDetailsUseCase;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.usecase.program.RemoveProgramCacheUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.ui.viewProgram.usecase.HandleEventsViewProgramUseCase;
import com.dranelia.method.ui.viewProgram.usecase.RefreshViewProgramUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewProgramViewModel_Factory implements Factory<ViewProgramViewModel> {
  /**
   * Resolved on every get call and passed first to the ViewModel, as are all providers that get
   * does not wrap in DoubleCheck.lazy.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Resolved eagerly per get like the other plain providers, so the ViewModel receives the handle
   * itself, not a provider for it.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * get never calls this provider directly; it wraps it in DoubleCheck.lazy, so Gson is obtained
   * only when the ViewModel first calls get on its Lazy.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Handed over lazily, so building the ViewModel does not construct this use case.
   */
  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  /**
   * Handed over lazily, like the Gson provider.
   */
  private final Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider;

  private final Provider<ProgramRepository> programRepositoryProvider;

  private final Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider;

  private final Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  /**
   * Handed over lazily, so the data store is not touched while the ViewModel is being constructed.
   */
  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Handed over lazily, like the other DoubleCheck.lazy wrapped providers.
   */
  private final Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * Handed over lazily, so the dialog use case is created only on first use.
   */
  private final Provider<AppToastAndDialogUseCase> dialogUseCaseProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  /**
   * Private so that instances come only through create; it only stores the providers and calls
   * none of them, so creating a factory resolves no dependency.
   */
  private ViewProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramDetailsUseCaseProvider = getProgramDetailsUseCaseProvider;
    this.programRepositoryProvider = programRepositoryProvider;
    this.removeProgramCacheUseCaseProvider = removeProgramCacheUseCaseProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.refreshDataUseCaseProvider = refreshDataUseCaseProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.dialogUseCaseProvider = dialogUseCaseProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
  }

  @Override
  public ViewProgramViewModel get() {
    // Each plain provider's get runs here, in argument order, before the ViewModel exists. Each
    // DoubleCheck.lazy wrapper caches the first value its provider returns, so one ViewModel sees
    // a single Gson, AppDataStore and so on for its lifetime, even if the provider itself would
    // return a new object on every call. New wrappers are made on each get call, so this caching
    // is per ViewModel and is not shared between instances.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(gsonProvider), userProfileRepositoryProvider.get(), DoubleCheck.lazy(programRemoteUseCaseProvider), appEventStoreProvider.get(), apiHandlerUseCaseProvider.get(), DoubleCheck.lazy(getProgramDetailsUseCaseProvider), programRepositoryProvider.get(), removeProgramCacheUseCaseProvider.get(), handleEventsUseCaseProvider.get(), generalRepositoryProvider.get(), DoubleCheck.lazy(dataStoreProvider), DoubleCheck.lazy(refreshDataUseCaseProvider), floatWorkoutControllerProvider.get(), DoubleCheck.lazy(dialogUseCaseProvider), dateTimeConverterProvider.get());
  }

  /**
   * The only public way to obtain the factory; each call returns a new factory over the given
   * providers. Nothing is checked here, so a null provider goes unnoticed until get uses it.
   */
  public static ViewProgramViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<ProgramRepository> programRepositoryProvider,
      Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider) {
    return new ViewProgramViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, userProfileRepositoryProvider, programRemoteUseCaseProvider, appEventStoreProvider, apiHandlerUseCaseProvider, getProgramDetailsUseCaseProvider, programRepositoryProvider, removeProgramCacheUseCaseProvider, handleEventsUseCaseProvider, generalRepositoryProvider, dataStoreProvider, refreshDataUseCaseProvider, floatWorkoutControllerProvider, dialogUseCaseProvider, dateTimeConverterProvider);
  }

  /**
   * Builds the ViewModel from values that are already resolved and skips the providers. The
   * parameter order mirrors the ViewModel constructor. The six Lazy-typed parameters must be given
   * as Lazy, so the ViewModel itself decides when to resolve them.
   */
  public static ViewProgramViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Lazy<Gson> gson,
      UserProfileRepository userProfileRepository,
      Lazy<ProgramRemoteUseCase> programRemoteUseCase, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandlerUseCase, Lazy<GetProgramDetailsUseCase> getProgramDetailsUseCase,
      ProgramRepository programRepository, RemoveProgramCacheUseCase removeProgramCacheUseCase,
      HandleEventsViewProgramUseCase handleEventsUseCase, GeneralRepository generalRepository,
      Lazy<AppDataStore> dataStore, Lazy<RefreshViewProgramUseCase> refreshDataUseCase,
      FloatWorkoutController floatWorkoutController,
      Lazy<AppToastAndDialogUseCase> dialogUseCase, DateTimeConverter dateTimeConverter) {
    // Passes every argument through unchanged in the same order.
    return new ViewProgramViewModel(appContext, internetChecker, savedStateHandle, gson, userProfileRepository, programRemoteUseCase, appEventStore, apiHandlerUseCase, getProgramDetailsUseCase, programRepository, removeProgramCacheUseCase, handleEventsUseCase, generalRepository, dataStore, refreshDataUseCase, floatWorkoutController, dialogUseCase, dateTimeConverter);
  }
}
