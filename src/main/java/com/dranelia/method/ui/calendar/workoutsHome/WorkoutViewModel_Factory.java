/*
 * Supplies WorkoutViewModel instances to Dagger. The factory stores twenty-one providers. On each
 * get() it resolves nine of them at once and wraps the other twelve in DoubleCheck.lazy handles,
 * then passes everything to newInstance. Eager dependencies are built together with the view
 * model. Lazy ones are built only when the view model first calls get() on the handle, and that
 * handle then returns the same cached object on every later call. create is the only way to build
 * the factory, and newInstance is the single place where the view model constructor is called.
 */
package com.dranelia.method.ui.calendar.workoutsHome;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastUseCase;
import com.dranelia.method.data.repository.dashboard.HomeRepository;
import com.dranelia.method.data.repository.firstLogin.ActivityUserLogRepository;
import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.DashboardStateNavigator;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.ProgramTagChecker;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.usecase.program.UserProgramUseCase;
import com.dranelia.method.domain.usecase.quizonboarding.GetRecommendedProgramsUseCase;
import com.dranelia.method.domain.workout.workoutLibrary.GetWorkoutLibraryUseCase;
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.calendar.workoutsHome.usecases.FetchPreloadDataUseCase;
import com.dranelia.method.ui.calendar.workoutsHome.usecases.GetCurrentProgramUseCase;
import com.dranelia.method.ui.calendar.workoutsHome.usecases.HandleEventsWorkoutsScreenUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutViewModel_Factory implements Factory<WorkoutViewModel> {
  /**
   * Resolved eagerly on every get() and handed to the view model as its appContext argument.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Resolved once per get(), so each new view model gets whatever handle the provider yields at
   * that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppEvent> appEventProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<HomeRepository> homeRepositoryProvider;

  /**
   * This provider is never called directly in get(). It is wrapped in a Lazy, so the preload use
   * case is created only when the view model first asks for it.
   */
  private final Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider;

  /**
   * Resolved eagerly, like the first seven providers; only the preload provider before it is
   * deferred.
   */
  private final Provider<ActivityUserLogRepository> userActivityRepositoryProvider;

  /**
   * Resolved eagerly on every get(). It is the last eager dependency in the argument list.
   */
  private final Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider;

  /**
   * This field and every provider after it are wrapped with DoubleCheck.lazy in get(). None of
   * these eleven dependencies is built until first use.
   */
  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppToastUseCase> appAppToastUseCaseProvider;

  private final Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider;

  private final Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<UserProgramUseCase> userProgramUseCaseProvider;

  private final Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider;

  private final Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider;

  private final Provider<ProgramTagChecker> programTagCheckerProvider;

  private final Provider<DraneliaEventTimer> draneliaEventTimerProvider;

  private final Provider<DashboardStateNavigator> dashboardStateNavigatorProvider;

  /**
   * Private, so instances come only through create. It only stores the providers and resolves none
   * of them.
   */
  private WorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppEvent> appEventProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppToastUseCase> appAppToastUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<UserProgramUseCase> userProgramUseCaseProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<DashboardStateNavigator> dashboardStateNavigatorProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appEventProvider = appEventProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.fetchPreloadDataUseCaseProvider = fetchPreloadDataUseCaseProvider;
    this.userActivityRepositoryProvider = userActivityRepositoryProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.appAppToastUseCaseProvider = appAppToastUseCaseProvider;
    this.getWorkoutLibraryUseCaseProvider = getWorkoutLibraryUseCaseProvider;
    this.getCurrentProgramUseCaseProvider = getCurrentProgramUseCaseProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.userProgramUseCaseProvider = userProgramUseCaseProvider;
    this.workoutRemoteUseCaseProvider = workoutRemoteUseCaseProvider;
    this.getRecommendedProgramsUseCaseProvider = getRecommendedProgramsUseCaseProvider;
    this.programTagCheckerProvider = programTagCheckerProvider;
    this.draneliaEventTimerProvider = draneliaEventTimerProvider;
    this.dashboardStateNavigatorProvider = dashboardStateNavigatorProvider;
  }

  @Override
  public WorkoutViewModel get() {
    // Argument positions must line up with newInstance: positions 8 and 11 through 21 take Lazy
    // wrappers, and the rest take resolved values. Each get() creates new Lazy wrappers, so the
    // caching is per view model. For example, a view model that never touches the workout library
    // never triggers getWorkoutLibraryUseCaseProvider.get(). A second view model that does touch
    // it calls that provider through its own wrapper.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), appEventProvider.get(), appLaunchUseCaseProvider.get(), homeRepositoryProvider.get(), DoubleCheck.lazy(fetchPreloadDataUseCaseProvider), userActivityRepositoryProvider.get(), handleEventUseCaseProvider.get(), DoubleCheck.lazy(generalRepositoryProvider), DoubleCheck.lazy(appAppToastUseCaseProvider), DoubleCheck.lazy(getWorkoutLibraryUseCaseProvider), DoubleCheck.lazy(getCurrentProgramUseCaseProvider), DoubleCheck.lazy(programRemoteUseCaseProvider), DoubleCheck.lazy(userProgramUseCaseProvider), DoubleCheck.lazy(workoutRemoteUseCaseProvider), DoubleCheck.lazy(getRecommendedProgramsUseCaseProvider), DoubleCheck.lazy(programTagCheckerProvider), DoubleCheck.lazy(draneliaEventTimerProvider), DoubleCheck.lazy(dashboardStateNavigatorProvider));
  }

  /**
   * Builds a factory around the given providers without calling any of them. Resolution happens
   * only later, in get().
   */
  public static WorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<AppEvent> appEventProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<HomeRepository> homeRepositoryProvider,
      Provider<FetchPreloadDataUseCase> fetchPreloadDataUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<HandleEventsWorkoutsScreenUseCase> handleEventUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppToastUseCase> appAppToastUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<GetCurrentProgramUseCase> getCurrentProgramUseCaseProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<UserProgramUseCase> userProgramUseCaseProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<GetRecommendedProgramsUseCase> getRecommendedProgramsUseCaseProvider,
      Provider<ProgramTagChecker> programTagCheckerProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<DashboardStateNavigator> dashboardStateNavigatorProvider) {
    return new WorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, appEventProvider, appLaunchUseCaseProvider, homeRepositoryProvider, fetchPreloadDataUseCaseProvider, userActivityRepositoryProvider, handleEventUseCaseProvider, generalRepositoryProvider, appAppToastUseCaseProvider, getWorkoutLibraryUseCaseProvider, getCurrentProgramUseCaseProvider, programRemoteUseCaseProvider, userProgramUseCaseProvider, workoutRemoteUseCaseProvider, getRecommendedProgramsUseCaseProvider, programTagCheckerProvider, draneliaEventTimerProvider, dashboardStateNavigatorProvider);
  }

  /**
   * Takes the nine eager dependencies as plain objects and the twelve others as Lazy handles. It
   * forwards them, in the same order, to the WorkoutViewModel constructor. Code that holds its own
   * objects can call it directly, supplying hand-made Lazy values for the deferred parameters.
   */
  public static WorkoutViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, ApiHandlerUseCaseV2 apiHandler, AppEvent appEvent,
      AppLaunchUseCase appLaunchUseCase, HomeRepository homeRepository,
      Lazy<FetchPreloadDataUseCase> lazyFetchPreloadDataUseCase,
      ActivityUserLogRepository userActivityRepository,
      HandleEventsWorkoutsScreenUseCase handleEventUseCase,
      Lazy<GeneralRepository> lazyGeneralRepository,
      Lazy<AppToastUseCase> lazyAppAppToastUseCase,
      Lazy<GetWorkoutLibraryUseCase> lazyGetWorkoutLibraryUseCase,
      Lazy<GetCurrentProgramUseCase> lazyGetCurrentProgramUseCase,
      Lazy<ProgramRemoteUseCase> lazyProgramRemoteUseCase,
      Lazy<UserProgramUseCase> lazyUserProgramUseCase,
      Lazy<WorkoutRemoteUseCase> lazyWorkoutRemoteUseCase,
      Lazy<GetRecommendedProgramsUseCase> lazyGetRecommendedProgramsUseCase,
      Lazy<ProgramTagChecker> lazyProgramTagChecker,
      Lazy<DraneliaEventTimer> lazyDraneliaEventTimer,
      Lazy<DashboardStateNavigator> lazyDashboardStateNavigator) {
    return new WorkoutViewModel(appContext, savedStateHandle, internetChecker, apiHandler, appEvent, appLaunchUseCase, homeRepository, lazyFetchPreloadDataUseCase, userActivityRepository, handleEventUseCase, lazyGeneralRepository, lazyAppAppToastUseCase, lazyGetWorkoutLibraryUseCase, lazyGetCurrentProgramUseCase, lazyProgramRemoteUseCase, lazyUserProgramUseCase, lazyWorkoutRemoteUseCase, lazyGetRecommendedProgramsUseCase, lazyProgramTagChecker, lazyDraneliaEventTimer, lazyDashboardStateNavigator);
  }
}
