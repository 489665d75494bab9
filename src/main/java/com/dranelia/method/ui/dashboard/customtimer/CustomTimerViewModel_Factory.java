/*
 * Builds CustomTimerViewModel instances for Dagger from five Providers that create() captures.
 * Each get() call asks every provider for a value, in constructor-argument order, and passes the
 * values to newInstance, which calls the view model constructor directly. Nothing is cached here,
 * so each get() yields a new view model. Callers that already hold concrete arguments can call
 * newInstance themselves and skip the providers.
 */
package com.dranelia.method.ui.dashboard.customtimer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.IWorkoutTimerServiceHelper;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomTimerViewModel_Factory implements Factory<CustomTimerViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  private final Provider<IWorkoutTimerServiceHelper> timerServiceHelperProvider;

  /**
   * Private, so instances come only from create(). It only stores the providers and calls none of
   * them, so no dependency is resolved until get().
   */
  private CustomTimerViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider,
      Provider<IWorkoutTimerServiceHelper> timerServiceHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dashboardBottomSheetHubProvider = dashboardBottomSheetHubProvider;
    this.timerServiceHelperProvider = timerServiceHelperProvider;
  }

  @Override
  public CustomTimerViewModel get() {
    // All five providers are resolved eagerly, left to right, on every call. Whether a provider
    // hands back a shared object or a fresh one is decided by that provider, not here.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), dashboardBottomSheetHubProvider.get(), timerServiceHelperProvider.get());
  }

  public static CustomTimerViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider,
      Provider<IWorkoutTimerServiceHelper> timerServiceHelperProvider) {
    return new CustomTimerViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, dashboardBottomSheetHubProvider, timerServiceHelperProvider);
  }

  /**
   * Keeps construction in one place, so get() and callers holding concrete arguments create the
   * view model the same way.
   */
  public static CustomTimerViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      DashboardBottomSheetHub dashboardBottomSheetHub,
      IWorkoutTimerServiceHelper timerServiceHelper) {
    return new CustomTimerViewModel(appContext, internetChecker, savedStateHandle, dashboardBottomSheetHub, timerServiceHelper);
  }
}
