/*
 * Builds TimeExerciseTimerViewModel instances for Dagger. The factory holds one Provider per
 * constructor dependency. Each get() asks all five providers for a value and passes them to
 * newInstance, which calls the constructor. The constructor is private, so create is the only way
 * to obtain a factory, while newInstance can also be called directly with dependencies already in
 * hand.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.timeExercise.v4;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;
import com.dranelia.method.ui.dashboard.bottomsheet.DashboardBottomSheetHub;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TimeExerciseTimerViewModel_Factory implements Factory<TimeExerciseTimerViewModel> {
  /**
   * There is one provider per constructor argument, stored unchanged and queried only inside
   * get().
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider;

  private final Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider;

  private TimeExerciseTimerViewModel_Factory(Provider<Context> appContextProvider,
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

  @Override
  public TimeExerciseTimerViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor order. A
    // new view model is built on every call, and whether its dependencies are shared depends on
    // each provider.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), exerciseTimerHelperProvider.get(), dashboardBottomSheetHubProvider.get());
  }

  public static TimeExerciseTimerViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutTimerServiceHelper> exerciseTimerHelperProvider,
      Provider<DashboardBottomSheetHub> dashboardBottomSheetHubProvider) {
    return new TimeExerciseTimerViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, exerciseTimerHelperProvider, dashboardBottomSheetHubProvider);
  }

  /**
   * The parameters keep the order of the view model's constructor, so if that constructor changes,
   * this signature, get() and create must change together.
   */
  public static TimeExerciseTimerViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      WorkoutTimerServiceHelper exerciseTimerHelper, DashboardBottomSheetHub dashboardBottomSheetHub) {
    return new TimeExerciseTimerViewModel(appContext, internetChecker, savedStateHandle, exerciseTimerHelper, dashboardBottomSheetHub);
  }
}
