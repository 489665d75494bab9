/*
 * Builds ManageOwnWorkoutViewModel instances for Dagger from seventeen providers that create keeps
 * in fields. Each get call draws the first eleven dependencies straight from their providers and
 * wraps the last six in Lazy holders. It then hands all seventeen, in constructor order, to the
 * static newInstance, which calls the view model constructor. The factory keeps no state beyond
 * the providers, so each get returns a new view model. Callers that already hold the dependencies
 * can call newInstance directly, giving Lazy values for the last six parameters.
 */
package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.CacheNewWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutCover.WorkoutCoverUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManageOwnWorkoutViewModel_Factory implements Factory<ManageOwnWorkoutViewModel> {
  /**
   * The eleven providers from here through apiHandlerProvider are called eagerly on every get, so
   * their dependencies exist before the view model constructor runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider;

  private final Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * get never calls this provider or the five after it; it only wraps them, so their values are
   * created when the view model first asks for them.
   */
  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider;

  private final Provider<OverviewDraftWorkoutUseCase> overviewDraftWorkoutUseCaseProvider;

  private final Provider<DraftWorkoutPersistenceUseCase> draftPersistenceProvider;

  private final Provider<WorkoutCoverUseCase> coverUseCaseProvider;

  /**
   * Private, so instances come only through create. The parameter order is the same here, in
   * create and in newInstance, so arguments line up by position.
   */
  private ManageOwnWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider,
      Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider,
      Provider<OverviewDraftWorkoutUseCase> overviewDraftWorkoutUseCaseProvider,
      Provider<DraftWorkoutPersistenceUseCase> draftPersistenceProvider,
      Provider<WorkoutCoverUseCase> coverUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.workoutRemoteUseCaseProvider = workoutRemoteUseCaseProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.cacheNewWorkoutUseCaseProvider = cacheNewWorkoutUseCaseProvider;
    this.cacheEditedWorkoutUseCaseProvider = cacheEditedWorkoutUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.appStoreProvider = appStoreProvider;
    this.appToastAndDialogUseCaseProvider = appToastAndDialogUseCaseProvider;
    this.overviewDraftWorkoutUseCaseProvider = overviewDraftWorkoutUseCaseProvider;
    this.draftPersistenceProvider = draftPersistenceProvider;
    this.coverUseCaseProvider = coverUseCaseProvider;
  }

  @Override
  public ManageOwnWorkoutViewModel get() {
    // DoubleCheck.lazy builds a fresh Lazy around each provider on every call, and that Lazy calls
    // its provider at most once, caching the result. For example, two get calls give two view
    // models with separate Lazy<FileHandler> holders. The FileHandler provider then runs at most
    // twice, once per view model, and not at all if neither view model uses it.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), gsonProvider.get(), workoutRemoteUseCaseProvider.get(), localProgramDataSourceProvider.get(), generalRepositoryProvider.get(), appEventStoreProvider.get(), cacheNewWorkoutUseCaseProvider.get(), cacheEditedWorkoutUseCaseProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(fileHandlerProvider), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(appToastAndDialogUseCaseProvider), DoubleCheck.lazy(overviewDraftWorkoutUseCaseProvider), DoubleCheck.lazy(draftPersistenceProvider), DoubleCheck.lazy(coverUseCaseProvider));
  }

  /**
   * The only public way to build the factory. It stores the providers without calling any of them,
   * so no dependency is created until get runs.
   */
  public static ManageOwnWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider,
      Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<FileHandler> fileHandlerProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> appToastAndDialogUseCaseProvider,
      Provider<OverviewDraftWorkoutUseCase> overviewDraftWorkoutUseCaseProvider,
      Provider<DraftWorkoutPersistenceUseCase> draftPersistenceProvider,
      Provider<WorkoutCoverUseCase> coverUseCaseProvider) {
    return new ManageOwnWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, workoutRemoteUseCaseProvider, localProgramDataSourceProvider, generalRepositoryProvider, appEventStoreProvider, cacheNewWorkoutUseCaseProvider, cacheEditedWorkoutUseCaseProvider, apiHandlerProvider, fileHandlerProvider, appStoreProvider, appToastAndDialogUseCaseProvider, overviewDraftWorkoutUseCaseProvider, draftPersistenceProvider, coverUseCaseProvider);
  }

  /**
   * Static, so the view model can be built without a factory instance. The last six parameters are
   * Lazy, so callers pass holders rather than ready objects, and no argument is checked for null
   * here.
   */
  public static ManageOwnWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Gson gson,
      WorkoutRemoteUseCase workoutRemoteUseCase,
      LocalProgramDataSource localProgramDataSource, GeneralRepository generalRepository,
      AppEventStore appEventStore, CacheNewWorkoutUseCase cacheNewWorkoutUseCase,
      UpdateCacheEditedWorkoutUseCase cacheEditedWorkoutUseCase, ApiHandlerUseCaseV2 apiHandler,
      Lazy<FileHandler> fileHandlerLazy, Lazy<AppDataStore> appStoreLazy,
      Lazy<AppToastAndDialogUseCase> appToastAndDialogUseCaseLazy,
      Lazy<OverviewDraftWorkoutUseCase> overviewDraftWorkoutUseCaseLazy,
      Lazy<DraftWorkoutPersistenceUseCase> draftPersistenceLazy,
      Lazy<WorkoutCoverUseCase> coverUseCaseLazy) {
    return new ManageOwnWorkoutViewModel(appContext, internetChecker, savedStateHandle, gson, workoutRemoteUseCase, localProgramDataSource, generalRepository, appEventStore, cacheNewWorkoutUseCase, cacheEditedWorkoutUseCase, apiHandler, fileHandlerLazy, appStoreLazy, appToastAndDialogUseCaseLazy, overviewDraftWorkoutUseCaseLazy, draftPersistenceLazy, coverUseCaseLazy);
  }
}
