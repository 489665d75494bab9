/*
 * Builds a cardio timer view model for Dagger from five stored providers. create() only captures
 * the providers. Each get() call resolves all five at once, with none deferred, and passes them to
 * newInstance(), which calls the constructor.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardioTimerViewModel_Factory implements Factory<CardioTimerViewModel> {
  /**
   * Read only inside get().
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider;

  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  /**
   * Private, so instances come only from create(). Storing the providers does not resolve any of
   * them.
   */
  private CardioTimerViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.exerciseTimerHelperProvider = exerciseTimerHelperProvider;
    this.dashboardBottomSheetHubProvider = dashboardBottomSheetHubProvider;
  }

  /**
   * Returns a fresh view model on each call, with no caching here. The argument order follows
   * newInstance: context, internet checker, saved state, timer helper, then the bottom sheet hub.
   */
  @Override
  public CardioTimerViewModel get() {
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), exerciseTimerHelperProvider.get(), dashboardBottomSheetHubProvider.get());
  }

  /**
   * Static entry point the graph uses to obtain this factory. Each call returns a new factory
   * object.
   */
  public static CardioTimerViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    return new CardioTimerViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, exerciseTimerHelperProvider, dashboardBottomSheetHubProvider);
  }

  /**
   * Usable directly with prebuilt dependencies, bypassing the providers.
   */
  public static CardioTimerViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      WorkoutTimerServiceHelper exerciseTimerHelper,
      DashboardBottomSheetHub dashboardBottomSheetHub) {
    return new CardioTimerViewModel(appContext, internetChecker, savedStateHandle, exerciseTimerHelper, dashboardBottomSheetHub);
  }
}
