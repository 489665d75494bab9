/*
 * Builds QSWRestTimerViewModel instances from six providers. create wraps the providers in a
 * factory. Each get() call resolves every provider once, in constructor order, and passes the
 * values to newInstance, which calls the view model constructor. Callers that already hold the
 * values can use newInstance directly.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.service.workout.WorkoutTimerServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QSWRestTimerViewModel_Factory implements Factory<QSWRestTimerViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider;

  /**
   * The name refers to the rest timer, but the type is WorkoutTimerServiceHelper, and the binding
   * is looked up by that type, not by this name.
   */
  private final Provider<WorkoutTimerServiceHelper> restTimerHelperProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Private, so only create builds the factory.
   */
  private QSWRestTimerViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.updatePreferencesUseCaseProvider = updatePreferencesUseCaseProvider;
    this.restTimerHelperProvider = restTimerHelperProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public QSWRestTimerViewModel get() {
    // Each call yields a new view model, because newInstance always uses new. Provider scoping
    // decides whether the six dependencies are shared between calls.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), updatePreferencesUseCaseProvider.get(), restTimerHelperProvider.get(), apiHandlerProvider.get());
  }

  public static QSWRestTimerViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<WorkoutTimerServiceHelper> restTimerHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new QSWRestTimerViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, updatePreferencesUseCaseProvider, restTimerHelperProvider, apiHandlerProvider);
  }

  /**
   * Parameter order here must match the constructor and get(). Adding a dependency means updating
   * the field, the constructor, create, get and this method together.
   */
  public static QSWRestTimerViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      UpdatePreferencesUseCase updatePreferencesUseCase,
      WorkoutTimerServiceHelper restTimerHelper, ApiHandlerUseCaseV2 apiHandler) {
    return new QSWRestTimerViewModel(appContext, internetChecker, savedStateHandle, updatePreferencesUseCase, restTimerHelper, apiHandler);
  }
}
