/*
 * Builds CheckEmailViewModel instances for Dagger from five providers. create() only stores the
 * providers and resolves none of them. get() asks every provider for a value on each call and
 * passes the results to newInstance, so two calls give two distinct view models. newInstance lets
 * a caller that already holds the five dependencies build one directly.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CheckEmailViewModel_Factory implements Factory<CheckEmailViewModel> {
  /**
   * The provider fields are read only inside get() and never in the constructor, so the wiring can
   * be set up before any dependency object exists.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * The constructor is private, so instances come only from create().
   */
  private CheckEmailViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.forgotPasswordUseCaseProvider = forgotPasswordUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public CheckEmailViewModel get() {
    // The providers are called in the constructor's parameter order. Whether a call returns a
    // shared object or a fresh one depends on how that binding is scoped, not on this factory.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), forgotPasswordUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static CheckEmailViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new CheckEmailViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, forgotPasswordUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Takes the same five values that get() resolves and passes them straight to the constructor,
   * without using any provider.
   */
  public static CheckEmailViewModel newInstance(Context appContext, InternetChecker internetChecker,
      SavedStateHandle savedStateHandle, ForgotPasswordUseCase forgotPasswordUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new CheckEmailViewModel(appContext, internetChecker, savedStateHandle, forgotPasswordUseCase, apiHandler);
  }
}
