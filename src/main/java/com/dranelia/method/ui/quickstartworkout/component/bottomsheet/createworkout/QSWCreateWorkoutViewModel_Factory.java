/*
 * Builds QSWCreateWorkoutViewModel instances for the dependency graph from five providers. create
 * stores the providers in a factory. Each get() call pulls one value from every provider, in
 * constructor parameter order, and hands them to newInstance, which calls the view model
 * constructor. Callers that already hold the five values can call newInstance directly and skip
 * the providers.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QSWCreateWorkoutViewModel_Factory implements Factory<QSWCreateWorkoutViewModel> {
  /**
   * The providers are stored rather than their values, so dependencies are resolved on every get()
   * call instead of once when the factory is built.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<QuickStartWorkoutUseCase> qswUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  /**
   * Private, so instances come only through create.
   */
  private QSWCreateWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.qswUseCaseProvider = qswUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public QSWCreateWorkoutViewModel get() {
    // Each call yields a new view model, because newInstance always uses new. How each provider is
    // bound decides whether the five dependencies are shared between calls.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), qswUseCaseProvider.get(), resourceHelperProvider.get());
  }

  public static QSWCreateWorkoutViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<QuickStartWorkoutUseCase> qswUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new QSWCreateWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, qswUseCaseProvider, resourceHelperProvider);
  }

  /**
   * Keeps construction in one place, so get() and direct callers pass the parameters in the same
   * order.
   */
  public static QSWCreateWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle,
      QuickStartWorkoutUseCase qswUseCase, ResourceHelper resourceHelper) {
    return new QSWCreateWorkoutViewModel(appContext, internetChecker, savedStateHandle, qswUseCase, resourceHelper);
  }
}
