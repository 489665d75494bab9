/*
 * Builds WorkoutsViewModel objects from thirty providers held as fields. get() splits them into
 * two groups: twelve are resolved immediately and passed as ready objects. The other eighteen are
 * wrapped with DoubleCheck.lazy and passed as Lazy handles, which call their provider on first use
 * and then return that same object for the rest of that view model's life. create() only stores
 * the providers, and newInstance() performs the constructor call, so get() and any caller holding
 * finished dependencies reach the same constructor.
 */
package com.dranelia.method.ui.workoutsHome;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository;
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.data.remote.repository.program.RemoteProgramDataSource;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.usecase.program.UpdateCurrentProgramUseCase;
import com.dranelia.method.domain.usecase.program.UserProgramUseCase;
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.GetWorkoutLibraryUseCase;
import com.dranelia.method.domain.usecase.workout.workoutLibrary.WorkoutRemoteUseCase;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.ui.splash.FirebaseRemoteManager;
import com.dranelia.method.ui.workoutsHome.usecases.CheckActiveWorkoutCacheUseCase;
import com.dranelia.method.ui.workoutsHome.usecases.FetchPreloadDataUseCase;
import com.dranelia.method.ui.workoutsHome.usecases.GetCurrentProgramUseCase;
import com.dranelia.method.ui.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutsViewModel_Factory implements Factory<WorkoutsViewModel> {
  /**
   * Resolved with get() each time a view model is created and passed as a plain Context, unlike
   * the Lazy-wrapped providers further down.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Also resolved eagerly; the factory keeps no handle between calls, so each new view model
   * receives whatever this provider yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppEvent> appEventProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  /**
   * First of the eighteen providers that get() never calls directly: it is wrapped by
   * DoubleCheck.lazy, so FetchPreloadDataUseCase is only built if the view model calls get() on
   * its Lazy.
   */
  private final Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider;

  /**
   * Eager again even though it sits after a lazy one; whether a dependency is eager or lazy is
   * decided per argument in get(), not by field position.
   */
  private final Provider<ActivityUserLogRepository> userActivityRepositoryProvider;

  private final Provider<UserActivityLogger> userActivityLoggerProvider;

  /**
   * Eager, so the events use case already exists when the view model's constructor runs, with no
   * Lazy lookup needed.
   */
  private final Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider;

  /**
   * Start of an unbroken run of sixteen lazy providers, from the general repository through the
   * data store. Each get() makes a fresh DoubleCheck wrapper for every one of them, so caching is
   * per view model, not per factory.
   */
  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider;

  private final Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider;

  private final Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider;

  private final Provider<UserProgramUseCase> userProgramUseCaseProvider;

  private final Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider;

  private final Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider;

  private final Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider;

  private final Provider<DashboardNavigator> dashboardNavigatorProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<CheckActiveWorkoutCacheUseCase> checkActiveWorkoutCacheUseCaseProvider;

  private final Provider<ProgramTagChecker> programTagCheckerProvider;

  private final Provider<DraneliaEventTimer> draneliaEventTimerProvider;

  /**
   * Last of the sixteen-long lazy run; nothing is taken from this provider until the view model
   * first dereferences its Lazy.
   */
  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Eager: resolved on every get() and passed directly, like the ten eager providers before the
   * lazy run.
   */
  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  /**
   * Eager as well; together with the user profile repository it brings the count of providers
   * resolved up front in get() to twelve.
   */
  private final Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider;

  /**
   * The only lazy provider after the eager pair, so Gson is obtained only when the view model
   * first needs it; this makes eighteen lazy dependencies in all.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Private, so instances come from create(), which takes the providers in exactly this order. The
   * order must stay aligned with get() and newInstance(), because both pass the providers by
   * position.
   */
  private WorkoutsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppEvent> appEventProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider,
      Provider<UserProgramUseCase> userProgramUseCaseProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider,
      Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<CheckActiveWorkoutCacheUseCase> checkActiveWorkoutCacheUseCaseProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider, Provider<Gson> gsonProvider) {
    // Providers are stored without being called, so creating the factory builds no dependencies;
    // all that work happens in get().
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appEventProvider = appEventProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.fetchPreloadDataUseCaseProvider = fetchPreloadDataUseCaseProvider;
    this.userActivityRepositoryProvider = userActivityRepositoryProvider;
    this.userActivityLoggerProvider = userActivityLoggerProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.toastAndDialogUseCaseProvider = toastAndDialogUseCaseProvider;
    this.getWorkoutLibraryUseCaseProvider = getWorkoutLibraryUseCaseProvider;
    this.getCurrentProgramUseCaseProvider = getCurrentProgramUseCaseProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.updateCurrentProgramUseCaseProvider = updateCurrentProgramUseCaseProvider;
    this.userProgramUseCaseProvider = userProgramUseCaseProvider;
    this.workoutRemoteUseCaseProvider = workoutRemoteUseCaseProvider;
    this.getRecommendedProgramsUseCaseProvider = getRecommendedProgramsUseCaseProvider;
    this.remoteProgramDataSourceProvider = remoteProgramDataSourceProvider;
    this.dashboardNavigatorProvider = dashboardNavigatorProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.checkActiveWorkoutCacheUseCaseProvider = checkActiveWorkoutCacheUseCaseProvider;
    this.programTagCheckerProvider = programTagCheckerProvider;
    this.draneliaEventTimerProvider = draneliaEventTimerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call constructs a new WorkoutsViewModel and the factory caches nothing, so two calls give
   * two view models with separate Lazy wrappers.
   */
  @Override
  public WorkoutsViewModel get() {
    // Java evaluates these arguments left to right, so the eager providers run in listed order,
    // from the application context first to the firebase remote manager last, while each
    // DoubleCheck.lazy only wraps its provider. If an eager provider throws, no view model is
    // constructed and the providers after it are not called. For example, a view model that never
    // touches its Gson handle never causes gsonProvider.get() to run.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), appEventProvider.get(), appLaunchUseCaseProvider.get(), homeRepositoryProvider.get(), DoubleCheck.lazy(fetchPreloadDataUseCaseProvider), userActivityRepositoryProvider.get(), userActivityLoggerProvider.get(), handleEventUseCaseProvider.get(), DoubleCheck.lazy(generalRepositoryProvider), DoubleCheck.lazy(toastAndDialogUseCaseProvider), DoubleCheck.lazy(getWorkoutLibraryUseCaseProvider), DoubleCheck.lazy(getCurrentProgramUseCaseProvider), DoubleCheck.lazy(programRemoteUseCaseProvider), DoubleCheck.lazy(updateCurrentProgramUseCaseProvider), DoubleCheck.lazy(userProgramUseCaseProvider), DoubleCheck.lazy(workoutRemoteUseCaseProvider), DoubleCheck.lazy(getRecommendedProgramsUseCaseProvider), DoubleCheck.lazy(remoteProgramDataSourceProvider), DoubleCheck.lazy(dashboardNavigatorProvider), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(checkActiveWorkoutCacheUseCaseProvider), DoubleCheck.lazy(programTagCheckerProvider), DoubleCheck.lazy(draneliaEventTimerProvider), DoubleCheck.lazy(dataStoreProvider), userProfileRepositoryProvider.get(), firebaseRemoteManagerProvider.get(), DoubleCheck.lazy(gsonProvider));
  }

  /**
   * Public way to obtain the factory; it only forwards the providers to the private constructor
   * and makes no checks on them.
   */
  public static WorkoutsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppEvent> appEventProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider,
      Provider<UserProgramUseCase> userProgramUseCaseProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider,
      Provider<RemoteProgramDataSource> remoteProgramDataSourceProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<CheckActiveWorkoutCacheUseCase> checkActiveWorkoutCacheUseCaseProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<AppDataStore> dataStoreProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider, Provider<Gson> gsonProvider) {
    return new WorkoutsViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, appEventProvider, appLaunchUseCaseProvider, homeRepositoryProvider, fetchPreloadDataUseCaseProvider, userActivityRepositoryProvider, userActivityLoggerProvider, handleEventUseCaseProvider, generalRepositoryProvider, toastAndDialogUseCaseProvider, getWorkoutLibraryUseCaseProvider, getCurrentProgramUseCaseProvider, programRemoteUseCaseProvider, updateCurrentProgramUseCaseProvider, userProgramUseCaseProvider, workoutRemoteUseCaseProvider, getRecommendedProgramsUseCaseProvider, remoteProgramDataSourceProvider, dashboardNavigatorProvider, floatWorkoutControllerProvider, checkActiveWorkoutCacheUseCaseProvider, programTagCheckerProvider, draneliaEventTimerProvider, dataStoreProvider, userProfileRepositoryProvider, firebaseRemoteManagerProvider, gsonProvider);
  }

  /**
   * Takes already resolved objects and Lazy handles instead of providers, so a caller that builds
   * the dependencies itself can construct the view model without any provider. The mix of plain
   * and Lazy parameters mirrors exactly what get() passes.
   */
  public static WorkoutsViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, ApiHandlerUseCaseV2 apiHandler, AppEvent appEvent,
      AppLaunchUseCase appLaunchUseCase, HomeRepository homeRepository,
      Lazy<FetchPreloadDataUseCase> fetchPreloadDataUseCase,
      ActivityUserLogRepository userActivityRepository, UserActivityLogger userActivityLogger,
      HandleEventsWorkoutsScreenUseCase handleEventUseCase,
      Lazy<GeneralRepository> generalRepository,
      Lazy<AppToastAndDialogUseCase> toastAndDialogUseCase,
      Lazy<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCase,
      Lazy<GetCurrentProgramUseCase> getCurrentProgramUseCase,
      Lazy<ProgramRemoteUseCase> programRemoteUseCase,
      Lazy<UpdateCurrentProgramUseCase> updateCurrentProgramUseCase,
      Lazy<UserProgramUseCase> userProgramUseCase,
      Lazy<WorkoutRemoteUseCase> workoutRemoteUseCase,
      Lazy<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCase,
      Lazy<RemoteProgramDataSource> remoteProgramDataSource,
      Lazy<DashboardNavigator> dashboardNavigator,
      Lazy<FloatWorkoutController> floatWorkoutController,
      Lazy<CheckActiveWorkoutCacheUseCase> checkActiveWorkoutCacheUseCase,
      Lazy<ProgramTagChecker> programTagChecker, Lazy<DraneliaEventTimer> draneliaEventTimer,
      Lazy<AppDataStore> dataStore, UserProfileRepository userProfileRepository,
      FirebaseRemoteManager firebaseRemoteManager, Lazy<Gson> gson) {
    // Arguments reach the constructor in the order they arrive, and this is the only place in this
    // class where WorkoutsViewModel is built.
    return new WorkoutsViewModel(appContext, savedStateHandle, internetChecker, apiHandler, appEvent, appLaunchUseCase, homeRepository, fetchPreloadDataUseCase, userActivityRepository, userActivityLogger, handleEventUseCase, generalRepository, toastAndDialogUseCase, getWorkoutLibraryUseCase, getCurrentProgramUseCase, programRemoteUseCase, updateCurrentProgramUseCase, userProgramUseCase, workoutRemoteUseCase, getRecommendedProgramsUseCase, remoteProgramDataSource, dashboardNavigator, floatWorkoutController, checkActiveWorkoutCacheUseCase, programTagChecker, draneliaEventTimer, dataStore, userProfileRepository, firebaseRemoteManager, gson);
  }
}
