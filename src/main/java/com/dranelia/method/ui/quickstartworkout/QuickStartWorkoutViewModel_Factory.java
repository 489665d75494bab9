/*
 * Creates QuickStartWorkoutViewModel objects for Dagger from fifteen dependency providers. create
 * builds the factory, whose private constructor only stores the providers. get then resolves them
 * and passes the results to newInstance, which calls the view model constructor. Nine
 * dependencies, such as the context, SavedStateHandle, QuickStartWorkoutUseCase and
 * DashboardBottomSheetHub, are fetched when the view model is built. Gson, GetSetTypeListUseCase,
 * AppToastAndDialogUseCase, AppDataStore, DashboardEventForwarder and DashboardEventFeedbacker are
 * instead handed over as DoubleCheck Lazy wrappers, whose providers run only when the view model
 * first reads them.
 */
package com.dranelia.method.ui.quickstartworkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker;
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickStartWorkoutViewModel_Factory implements Factory<QuickStartWorkoutViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Gson is only ever passed on lazily, so a view model that never reads it never triggers this
   * provider.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<QuickStartWorkoutUseCase> qswUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  /**
   * The toast and dialog use case is wrapped in a Lazy as well, so it is built only on first use.
   */
  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  /**
   * Also resolved lazily; the view model receives a Lazy of AppDataStore, not the store itself.
   */
  private final Provider<AppDataStore> appStoreProvider;

  /**
   * FloatWorkoutController is resolved eagerly in get.
   */
  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<DashboardEventForwarder> dashboardEventForwarderProvider;

  private final Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider;

  /**
   * Resolved eagerly, unlike the two dashboard event helpers above it, so the bottom sheet hub
   * exists as soon as the view model does.
   */
  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  /**
   * Private, so create is the only way to get a factory; storing the providers here calls none of
   * them.
   */
  private QuickStartWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.qswUseCaseProvider = qswUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.exerciseTimerHelperProvider = exerciseTimerHelperProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.appStoreProvider = appStoreProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.dashboardEventForwarderProvider = dashboardEventForwarderProvider;
    this.dashboardEventFeedbackerProvider = dashboardEventFeedbackerProvider;
    this.dashboardBottomSheetHubProvider = dashboardBottomSheetHubProvider;
  }

  @Override
  public QuickStartWorkoutViewModel get() {
    // Each call yields a new view model with six new DoubleCheck wrappers, so a lazily fetched
    // dependency is cached per view model. After the first get on a wrapper, later calls return
    // the same object without asking the provider again. The nine eager providers run on every
    // call, in argument order.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(gsonProvider), qswUseCaseProvider.get(), resourceHelperProvider.get(), exerciseTimerHelperProvider.get(), appEventStoreProvider.get(), DoubleCheck.lazy(getSetTypeListUseCaseProvider), DoubleCheck.lazy(toastUseCaseProvider), DoubleCheck.lazy(appStoreProvider), floatWorkoutControllerProvider.get(), DoubleCheck.lazy(dashboardEventForwarderProvider), DoubleCheck.lazy(dashboardEventFeedbackerProvider), dashboardBottomSheetHubProvider.get());
  }

  /**
   * Static entry point taking the fifteen providers in the order the constructor stores them; it
   * returns a factory without resolving anything.
   */
  public static QuickStartWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    return new QuickStartWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, qswUseCaseProvider, resourceHelperProvider, exerciseTimerHelperProvider, appEventStoreProvider, getSetTypeListUseCaseProvider, toastUseCaseProvider, appStoreProvider, floatWorkoutControllerProvider, dashboardEventForwarderProvider, dashboardEventFeedbackerProvider, dashboardBottomSheetHubProvider);
  }

  /**
   * Builds the view model from already resolved values; any caller other than get has to create
   * the six Lazy wrappers itself.
   */
  public static QuickStartWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Lazy<Gson> gson,
      QuickStartWorkoutUseCase qswUseCase, ResourceHelper resourceHelper,
      WorkoutTimerServiceHelper exerciseTimerHelper, AppEventStore appEventStore,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase,
      Lazy<AppToastAndDialogUseCase> toastUseCase, Lazy<AppDataStore> appStore,
      FloatWorkoutController floatWorkoutController,
      Lazy<DashboardEventForwarder> dashboardEventForwarder,
      Lazy<DashboardEventFeedbacker> dashboardEventFeedbacker,
      DashboardBottomSheetHub dashboardBottomSheetHub) {
    // Passes the arguments straight through in the view model constructor's order; the mix of Lazy
    // and plain types here has to match that constructor one to one.
    return new QuickStartWorkoutViewModel(appContext, internetChecker, savedStateHandle, gson, qswUseCase, resourceHelper, exerciseTimerHelper, appEventStore, getSetTypeListUseCase, toastUseCase, appStore, floatWorkoutController, dashboardEventForwarder, dashboardEventFeedbacker, dashboardBottomSheetHub);
  }
}
