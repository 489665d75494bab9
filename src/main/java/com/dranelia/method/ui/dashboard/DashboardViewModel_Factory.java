/*
 * Builds DashboardViewModel instances from fourteen providers that are fixed when create runs and
 * never change after that. Each get resolves twelve dependencies at once and wraps the event
 * forwarder and event feedbacker in lazy holders. It passes all fourteen, in constructor order, to
 * newInstance, which calls the DashboardViewModel constructor. newInstance can also be used on its
 * own by a caller that already holds every value, bypassing the providers.
 */
package com.dranelia.method.ui.dashboard;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.config.ViewOfferChecker;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.domain.usecase.workout.firstWeek.LiteMemberCompleteWorkoutChecker;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;
import com.dranelia.method.ui.dashboard.event.DashboardEventFeedbacker;
import com.dranelia.method.ui.dashboard.event.DashboardEventForwarder;
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  // There is one provider for each DashboardViewModel constructor parameter, declared in that
  // constructor's order; each is final and set once in the private constructor.
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<UserActivityLogger> userActivityLoggerProvider;

  private final Provider<LiteMemberCompleteWorkoutChecker> liteMemberCompleteWorkoutCheckerProvider;

  // Holds DraneliaEventTimer under the name offerEventVerifier, matching the constructor parameter.
  private final Provider<DraneliaEventTimer> offerEventVerifierProvider;

  private final Provider<ViewOfferChecker> viewOfferCheckerProvider;

  private final Provider<DashboardNavigator> dashboardNavigatorProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<DashboardEventForwarder> dashboardEventForwarderProvider;

  private final Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider;

  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  // Private, so instances come only from create. Every parameter here has a distinct type, so a
  // call with two providers swapped fails to compile instead of wiring the wrong dependency.
  private DashboardViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<LiteMemberCompleteWorkoutChecker> liteMemberCompleteWorkoutCheckerProvider,
      Provider<DraneliaEventTimer> offerEventVerifierProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.userActivityLoggerProvider = userActivityLoggerProvider;
    this.liteMemberCompleteWorkoutCheckerProvider = liteMemberCompleteWorkoutCheckerProvider;
    this.offerEventVerifierProvider = offerEventVerifierProvider;
    this.viewOfferCheckerProvider = viewOfferCheckerProvider;
    this.dashboardNavigatorProvider = dashboardNavigatorProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.dashboardEventForwarderProvider = dashboardEventForwarderProvider;
    this.dashboardEventFeedbackerProvider = dashboardEventFeedbackerProvider;
    this.dashboardBottomSheetHubProvider = dashboardBottomSheetHubProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Arguments evaluate left to right, so the twelve eager providers are queried in parameter
    // order on every call, from the context through the event store, with the bottom sheet hub
    // last. The forwarder and feedbacker go through DoubleCheck.lazy, which calls the provider
    // only on the first get of that Lazy and returns the cached result after that. Each call makes
    // fresh Lazy holders, so caching is per ViewModel: after two get calls the forwarder provider
    // has run at most twice, and only if both ViewModels read their Lazy.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), userActivityLoggerProvider.get(), liteMemberCompleteWorkoutCheckerProvider.get(), offerEventVerifierProvider.get(), viewOfferCheckerProvider.get(), dashboardNavigatorProvider.get(), floatWorkoutControllerProvider.get(), appLaunchUseCaseProvider.get(), appEventStoreProvider.get(), DoubleCheck.lazy(dashboardEventForwarderProvider), DoubleCheck.lazy(dashboardEventFeedbackerProvider), dashboardBottomSheetHubProvider.get());
  }

  // Static entry point that stores the fourteen providers without resolving any of them; nothing
  // is built until get is called.
  public static DashboardViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<LiteMemberCompleteWorkoutChecker> liteMemberCompleteWorkoutCheckerProvider,
      Provider<DraneliaEventTimer> offerEventVerifierProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<DashboardEventForwarder> dashboardEventForwarderProvider,
      Provider<DashboardEventFeedbacker> dashboardEventFeedbackerProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    return new DashboardViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, userActivityLoggerProvider, liteMemberCompleteWorkoutCheckerProvider, offerEventVerifierProvider, viewOfferCheckerProvider, dashboardNavigatorProvider, floatWorkoutControllerProvider, appLaunchUseCaseProvider, appEventStoreProvider, dashboardEventForwarderProvider, dashboardEventFeedbackerProvider, dashboardBottomSheetHubProvider);
  }

  // Skips the providers entirely: the caller supplies resolved values and the two Lazy holders,
  // and each argument goes to the DashboardViewModel constructor in the same position.
  public static DashboardViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, UserActivityLogger userActivityLogger,
      LiteMemberCompleteWorkoutChecker liteMemberCompleteWorkoutChecker,
      DraneliaEventTimer offerEventVerifier, ViewOfferChecker viewOfferChecker,
      DashboardNavigator dashboardNavigator, FloatWorkoutController floatWorkoutController,
      AppLaunchUseCase appLaunchUseCase, AppEventStore appEventStore,
      Lazy<DashboardEventForwarder> lazyDashboardEventForwarder,
      Lazy<DashboardEventFeedbacker> lazyDashboardEventFeedbacker,
      DashboardBottomSheetHub dashboardBottomSheetHub) {
    return new DashboardViewModel(appContext, savedStateHandle, internetChecker, userActivityLogger, liteMemberCompleteWorkoutChecker, offerEventVerifier, viewOfferChecker, dashboardNavigator, floatWorkoutController, appLaunchUseCase, appEventStore, lazyDashboardEventForwarder, lazyDashboardEventFeedbacker, dashboardBottomSheetHub);
  }
}
