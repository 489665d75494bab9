/*
 * Builds ViewProgramViewModel instances from seventeen providers stored in final fields. create
 * stores them without resolving any. Each get call resolves ten of them at once and wraps the
 * other seven (Gson, the local program repository, the user profile repository, the remote program
 * use case, the program details use case, the data store and the refresh use case) in Lazy
 * wrappers, so those are only built when the view model first reads them. newInstance holds the
 * single constructor call, so get and direct callers share one argument order. Changing the view
 * model's constructor means changing the fields, both parameter lists and the get call together.
 */
package com.dranelia.method.ui.calendar.program.viewProgram;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.data.repository.program.RemoteProgramRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.program.programList.usecase.GetProgramDetailsUseCase;
import com.dranelia.method.domain.program.programList.usecase.GetProgramOverviewUseCase;
import com.dranelia.method.domain.program.programList.usecase.RemoveProgramCacheUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.calendar.program.viewProgram.usecase.HandleEventsViewProgramUseCase;
import com.dranelia.method.ui.calendar.program.viewProgram.usecase.RefreshViewProgramUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory, so whatever holds this object can request a ViewProgramViewModel
 * through get.
 */
public final class ViewProgramViewModel_Factory implements Factory<ViewProgramViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * One of seven providers passed to the view model as a Lazy rather than a resolved value, so no
   * Gson instance is obtained unless the view model calls get on it.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  /**
   * Resolved eagerly in get, unlike the local program repository above, which is deferred behind a
   * Lazy.
   */
  private final Provider<RemoteProgramRepository> remoteProgramRepositoryProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider;

  /**
   * Deferred behind a Lazy, while the overview use case on the next field is resolved eagerly in
   * get.
   */
  private final Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider;

  private final Provider<GetProgramOverviewUseCase> getProgramOverviewUseCaseProvider;

  private final Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider;

  /**
   * This HandleEventsViewProgramUseCase comes from the viewProgram.usecase package, not the
   * viewAllPrograms one that shares its simple name; the import decides which type is bound.
   */
  private final Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Last constructor argument. It is passed as a Lazy, so the refresh use case is built on first
   * use.
   */
  private final Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider;

  /**
   * Private, so instances come only from create. Storing the providers calls none of them, so
   * nothing is built until get.
   */
  private ViewProgramViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<GetProgramOverviewUseCase> getProgramOverviewUseCaseProvider,
      Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.remoteProgramRepositoryProvider = remoteProgramRepositoryProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerUseCaseProvider = apiHandlerUseCaseProvider;
    this.getProgramDetailsUseCaseProvider = getProgramDetailsUseCaseProvider;
    this.getProgramOverviewUseCaseProvider = getProgramOverviewUseCaseProvider;
    this.removeProgramCacheUseCaseProvider = removeProgramCacheUseCaseProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.refreshDataUseCaseProvider = refreshDataUseCaseProvider;
  }

  @Override
  public ViewProgramViewModel get() {
    // The argument order must match the ViewProgramViewModel constructor: Context,
    // InternetChecker, SavedStateHandle, Lazy Gson, Lazy local repository, remote repository, Lazy
    // user profile repository, Lazy remote use case, event store, API handler, Lazy details use
    // case, overview use case, cache-removal use case, event handling use case, general
    // repository, Lazy data store, Lazy refresh use case. Each DoubleCheck.lazy call makes a new
    // wrapper, so each view model caches its own lazily built values unless the provider scopes
    // them.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(localProgramRepositoryProvider), remoteProgramRepositoryProvider.get(), DoubleCheck.lazy(userProfileRepositoryProvider), DoubleCheck.lazy(programRemoteUseCaseProvider), appEventStoreProvider.get(), apiHandlerUseCaseProvider.get(), DoubleCheck.lazy(getProgramDetailsUseCaseProvider), getProgramOverviewUseCaseProvider.get(), removeProgramCacheUseCaseProvider.get(), handleEventsUseCaseProvider.get(), generalRepositoryProvider.get(), DoubleCheck.lazy(dataStoreProvider), DoubleCheck.lazy(refreshDataUseCaseProvider));
  }

  /**
   * Only public entry point for building the factory. It takes the providers in the same order as
   * the constructor and the fields.
   */
  public static ViewProgramViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<RemoteProgramRepository> remoteProgramRepositoryProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseProvider,
      Provider<GetProgramDetailsUseCase> getProgramDetailsUseCaseProvider,
      Provider<GetProgramOverviewUseCase> getProgramOverviewUseCaseProvider,
      Provider<RemoveProgramCacheUseCase> removeProgramCacheUseCaseProvider,
      Provider<HandleEventsViewProgramUseCase> handleEventsUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<RefreshViewProgramUseCase> refreshDataUseCaseProvider) {
    return new ViewProgramViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, localProgramRepositoryProvider, remoteProgramRepositoryProvider, userProfileRepositoryProvider, programRemoteUseCaseProvider, appEventStoreProvider, apiHandlerUseCaseProvider, getProgramDetailsUseCaseProvider, getProgramOverviewUseCaseProvider, removeProgramCacheUseCaseProvider, handleEventsUseCaseProvider, generalRepositoryProvider, dataStoreProvider, refreshDataUseCaseProvider);
  }

  /**
   * Constructor path that uses no providers. Callers supply the seven Lazy-typed arguments
   * themselves, and the eager ones must already be built.
   */
  public static ViewProgramViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Lazy<Gson> gson,
      Lazy<LocalProgramRepository> localProgramRepository,
      RemoteProgramRepository remoteProgramRepository,
      Lazy<UserProfileRepository> userProfileRepository,
      Lazy<ProgramRemoteUseCase> programRemoteUseCase, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandlerUseCase,
      Lazy<GetProgramDetailsUseCase> getProgramDetailsUseCase,
      GetProgramOverviewUseCase getProgramOverviewUseCase,
      RemoveProgramCacheUseCase removeProgramCacheUseCase,
      HandleEventsViewProgramUseCase handleEventsUseCase, GeneralRepository generalRepository,
      Lazy<AppDataStore> dataStore, Lazy<RefreshViewProgramUseCase> refreshDataUseCase) {
    return new ViewProgramViewModel(appContext, internetChecker, savedStateHandle, gson, localProgramRepository, remoteProgramRepository, userProfileRepository, programRemoteUseCase, appEventStore, apiHandlerUseCase, getProgramDetailsUseCase, getProgramOverviewUseCase, removeProgramCacheUseCase, handleEventsUseCase, generalRepository, dataStore, refreshDataUseCase);
  }
}
