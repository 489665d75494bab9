/*
 * Builds CardioModalBottomSheetViewModelV3 instances for Dagger from four dependency providers.
 * The create method wraps the providers in a factory, and each get call then asks every provider
 * for a value and passes them, in constructor order, to newInstance. newInstance calls the view
 * model constructor directly, so it can also be used when the four values are already at hand.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardioModalBottomSheetViewModelV3_Factory implements Factory<CardioModalBottomSheetViewModelV3> {
  /**
   * Providers are kept rather than resolved values, so every get call resolves the dependencies
   * again, each according to its own scope.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<WorkoutTimerServiceHelper> workoutTimerServiceHelperProvider;

  /**
   * Private, so instances come only from create.
   */
  private CardioModalBottomSheetViewModelV3_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutTimerServiceHelper> workoutTimerServiceHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.workoutTimerServiceHelperProvider = workoutTimerServiceHelperProvider;
  }

  @Override
  public CardioModalBottomSheetViewModelV3 get() {
    // A new view model is built on every call; the factory itself caches nothing.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), workoutTimerServiceHelperProvider.get());
  }

  /**
   * Entry point used to wire the factory; it only stores the providers and resolves none of them
   * yet.
   */
  public static CardioModalBottomSheetViewModelV3_Factory create(
      Provider<Context> appContextProvider, Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<WorkoutTimerServiceHelper> workoutTimerServiceHelperProvider) {
    return new CardioModalBottomSheetViewModelV3_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, workoutTimerServiceHelperProvider);
  }

  public static CardioModalBottomSheetViewModelV3 newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      WorkoutTimerServiceHelper workoutTimerServiceHelper) {
    return new CardioModalBottomSheetViewModelV3(appContext, internetChecker, savedStateHandle, workoutTimerServiceHelper);
  }
}
