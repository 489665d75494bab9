/*
 * Builds PreferencesViewModel instances for Dagger. create stores one provider per constructor
 * argument. Each get call pulls a value from every provider and passes the values, in constructor
 * order, to newInstance. The factory keeps no view model or dependency of its own, so whether two
 * view models share a dependency depends only on how that dependency's provider is scoped.
 * newInstance lets a caller that already holds all five values build the view model directly.
 */
package com.dranelia.method.ui.profile.preferences;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.general.GeneralUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesViewModel_Factory implements Factory<PreferencesViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<GeneralUseCase> generalUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Private so that create is the only way to obtain a factory; the constructor only stores the
   * providers and calls none of them, so no dependency exists until get runs.
   */
  private PreferencesViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<GeneralUseCase> generalUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.generalUseCaseProvider = generalUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public PreferencesViewModel get() {
    // Each of the five providers is called once per get, so an unscoped provider yields a fresh
    // dependency object for every view model built.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), generalUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static PreferencesViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<GeneralUseCase> generalUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new PreferencesViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, generalUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Skips the providers entirely, so the caller is responsible for supplying non-lazy values in
   * this exact order.
   */
  public static PreferencesViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      GeneralUseCase generalUseCase, ApiHandlerUseCaseV2 apiHandler) {
    return new PreferencesViewModel(appContext, savedStateHandle, internetChecker, generalUseCase, apiHandler);
  }
}
