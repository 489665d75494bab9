/*
 * Builds LogWorkoutViewModel instances from twenty-two dependency providers held since
 * construction. create stores the providers. Each get call resolves twelve of them on the spot and
 * wraps the other ten in lazy, caching handles. It then hands all of them in a fixed order to
 * newInstance, which calls the view model's constructor. newInstance can also be called directly
 * with values already in hand, skipping the providers entirely.
 */
package com.dranelia.method.ui.workout.workoutLog;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.data.remote.repository.exercise.ExerciseRepository;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase;
import com.dranelia.method.domain.usecase.user.IExerciseSwitchingTracker;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.logWorkout.CompleteWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.logWorkout.OverlayLogWorkoutManager;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker;
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.ui.workout.workoutLog.helpers.LogWorkoutBottomSheetEventDispatcher;
import com.dranelia.method.ui.workout.workoutLog.helpers.WorkoutDataNormalizer;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Factory so a dependency graph can request a LogWorkoutViewModel by calling get; the
 * factory holds only providers, so nothing is created until get runs.
 */
public final class LogWorkoutViewModel_Factory implements Factory<LogWorkoutViewModel> {
  /**
   * Each field keeps a Provider rather than a resolved value; get, not the field, decides whether
   * a dependency is fetched at once or deferred.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Passed on only inside a Lazy wrapper, so CompleteWorkoutUseCase is not built along with the
   * view model, only when the view model first calls get on the wrapper.
   */
  private final Provider<CompleteWorkoutUseCase> completeUseCaseProvider;

  private final Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  /**
   * Feeds the WorkoutTimerServiceHelper parameter, one of the twelve dependencies resolved eagerly
   * on every get call.
   */
  private final Provider<WorkoutTimerServiceHelper> restTimerHelperProvider;

  /**
   * The field name differs from its type IExerciseSwitchingTracker; get matches it to the
   * constructor by position, not by name.
   */
  private final Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider;

  private final Provider<ExerciseRepository> exerciseRepositoryProvider;

  private final Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  /**
   * Like the other nine lazily passed dependencies, this one gets a fresh wrapper on each get
   * call, so two view models never share one wrapper even if the provider returns the same object.
   */
  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  private final Provider<OverlayLogWorkoutManager> overlayManagerProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  private final Provider<DashboardEventForwarder> dashboardEventForwarderProvider;

  private final Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider;

  /**
   * This provider and the one below supply the last two arguments in every call, and both reach
   * the view model as Lazy.
   */
  private final Provider<WorkoutDataNormalizer> normalizerProvider;

  private final Provider<LogWorkoutBottomSheetEventDispatcher> bottomSheetEventDispatcherProvider;

  /**
   * Private, so instances come only through create; it stores the providers unchanged and does no
   * null checks, so a null provider fails only when get later dereferences it.
   */
  private LogWorkoutViewModel_Factory(Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<CompleteWorkoutUseCase> completeUseCaseProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider,
      Provider<ExerciseRepository> exerciseRepositoryProvider,
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppDataStore> appStoreProvider, Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<OverlayLogWorkoutManager> overlayManagerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<WorkoutDataNormalizer> normalizerProvider,
      Provider<LogWorkoutBottomSheetEventDispatcher> bottomSheetEventDispatcherProvider) {
    this.gsonProvider = gsonProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.completeUseCaseProvider = completeUseCaseProvider;
    this.workoutCacheRepositoryProvider = workoutCacheRepositoryProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.restTimerHelperProvider = restTimerHelperProvider;
    this.switchExerciseLimiterProvider = switchExerciseLimiterProvider;
    this.exerciseRepositoryProvider = exerciseRepositoryProvider;
    this.updatePreferencesUseCaseProvider = updatePreferencesUseCaseProvider;
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
    this.appStoreProvider = appStoreProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.overlayManagerProvider = overlayManagerProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.dashboardBottomSheetHubProvider = dashboardBottomSheetHubProvider;
    this.dashboardEventForwarderProvider = dashboardEventForwarderProvider;
    this.dashboardEventFeedbackerProvider = dashboardEventFeedbackerProvider;
    this.normalizerProvider = normalizerProvider;
    this.bottomSheetEventDispatcherProvider = bottomSheetEventDispatcherProvider;
  }

  /**
   * Returns a new view model on each call, since newInstance always uses new; whether the
   * dependencies themselves are shared depends on the providers, not on this method.
   */
  @Override
  public LogWorkoutViewModel get() {
    // Arguments are matched by position. For example, the sixth is
    // DoubleCheck.lazy(completeUseCaseProvider), which calls completeUseCaseProvider.get at most
    // once, on the first Lazy.get, and caches the result, while gsonProvider.get runs immediately.
    // Argument order must match newInstance exactly. Moving a provider between the eager and lazy
    // groups also means changing the matching parameter of newInstance and of the view model
    // constructor between T and Lazy<T>.
    return newInstance(gsonProvider.get(), apiHandlerProvider.get(), appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(completeUseCaseProvider), workoutCacheRepositoryProvider.get(), DoubleCheck.lazy(fetchWorkoutUseCaseProvider), restTimerHelperProvider.get(), switchExerciseLimiterProvider.get(), exerciseRepositoryProvider.get(), updatePreferencesUseCaseProvider.get(), DoubleCheck.lazy(getSetTypeListUseCaseProvider), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(toastUseCaseProvider), DoubleCheck.lazy(overlayManagerProvider), floatWorkoutControllerProvider.get(), dashboardBottomSheetHubProvider.get(), DoubleCheck.lazy(dashboardEventForwarderProvider), DoubleCheck.lazy(dashboardEventFeedbackerProvider), DoubleCheck.lazy(normalizerProvider), DoubleCheck.lazy(bottomSheetEventDispatcherProvider));
  }

  /**
   * Static entry point for building the factory; it only forwards its arguments to the private
   * constructor in the same order, so the twenty-two parameters must be passed in this sequence.
   */
  public static LogWorkoutViewModel_Factory create(Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<CompleteWorkoutUseCase> completeUseCaseProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<IExerciseSwitchingTracker> switchExerciseLimiterProvider,
      Provider<ExerciseRepository> exerciseRepositoryProvider,
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppDataStore> appStoreProvider, Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<OverlayLogWorkoutManager> overlayManagerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<WorkoutDataNormalizer> normalizerProvider,
      Provider<LogWorkoutBottomSheetEventDispatcher> bottomSheetEventDispatcherProvider) {
    return new LogWorkoutViewModel_Factory(gsonProvider, apiHandlerProvider, appContextProvider, savedStateHandleProvider, internetCheckerProvider, completeUseCaseProvider, workoutCacheRepositoryProvider, fetchWorkoutUseCaseProvider, restTimerHelperProvider, switchExerciseLimiterProvider, exerciseRepositoryProvider, updatePreferencesUseCaseProvider, getSetTypeListUseCaseProvider, appStoreProvider, toastUseCaseProvider, overlayManagerProvider, floatWorkoutControllerProvider, dashboardBottomSheetHubProvider, dashboardEventForwarderProvider, dashboardEventFeedbackerProvider, normalizerProvider, bottomSheetEventDispatcherProvider);
  }

  /**
   * Calls the view model's constructor with the given values unchanged; callers that already hold
   * resolved dependencies can use it without providers, but must supply Lazy wrappers for the ten
   * parameters declared as Lazy.
   */
  public static LogWorkoutViewModel newInstance(Gson gson, ApiHandlerUseCaseV2 apiHandler,
      Context appContext, SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      Lazy<CompleteWorkoutUseCase> completeUseCase,
      WorkoutCacheRepository workoutCacheRepository,
      Lazy<FetchWorkoutUseCase> fetchWorkoutUseCase, WorkoutTimerServiceHelper restTimerHelper,
      IExerciseSwitchingTracker switchExerciseLimiter, ExerciseRepository exerciseRepository,
      UpdatePreferencesUseCase updatePreferencesUseCase,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase, Lazy<AppDataStore> appStore,
      Lazy<AppToastAndDialogUseCase> toastUseCase,
      Lazy<OverlayLogWorkoutManager> overlayManager,
      FloatWorkoutController floatWorkoutController,
      DashboardBottomSheetHub dashboardBottomSheetHub,
      Lazy<DashboardEventForwarder> dashboardEventForwarder,
      Lazy<DashboardEventFeedbacker> dashboardEventFeedbacker,
      Lazy<WorkoutDataNormalizer> normalizer,
      Lazy<LogWorkoutBottomSheetEventDispatcher> bottomSheetEventDispatcher) {
    // The view model receives the Lazy handles themselves, so the deferred dependencies are built,
    // if ever, only when the view model first calls get on them.
    return new LogWorkoutViewModel(gson, apiHandler, appContext, savedStateHandle, internetChecker, completeUseCase, workoutCacheRepository, fetchWorkoutUseCase, restTimerHelper, switchExerciseLimiter, exerciseRepository, updatePreferencesUseCase, getSetTypeListUseCase, appStore, toastUseCase, overlayManager, floatWorkoutController, dashboardBottomSheetHub, dashboardEventForwarder, dashboardEventFeedbacker, normalizer, bottomSheetEventDispatcher);
  }
}
