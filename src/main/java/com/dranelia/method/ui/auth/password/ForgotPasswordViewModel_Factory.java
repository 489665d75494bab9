/*
 * Builds ForgotPasswordViewModel instances from five providers, kept in the same order as its
 * constructor's parameters. create wraps the providers, and get resolves all of them and forwards
 * the values to newInstance, which calls the constructor. Unlike the login factory, none of the
 * dependencies is deferred behind a Lazy.
 */
package com.dranelia.method.ui.auth.password;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.forgotpassword.ForgotPasswordUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  /**
   * Like the other provider fields, this one is read on every get. Each call yields a new view
   * model whose dependencies are as fresh or shared as the provider makes them.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private ForgotPasswordViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.forgotPasswordUseCaseProvider = forgotPasswordUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // Resolves all five providers eagerly, left to right. If one throws, the rest are not called
    // and no view model is built.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), forgotPasswordUseCaseProvider.get(), apiHandlerProvider.get());
  }

  /**
   * Passes the providers through unchecked. A null one is only noticed when get calls it.
   */
  public static ForgotPasswordViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ForgotPasswordUseCase> forgotPasswordUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new ForgotPasswordViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, forgotPasswordUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Constructs the view model straight from ready values, skipping the providers. The argument
   * order must match ForgotPasswordViewModel's constructor.
   */
  public static ForgotPasswordViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ForgotPasswordUseCase forgotPasswordUseCase, ApiHandlerUseCaseV2 apiHandler) {
    return new ForgotPasswordViewModel(appContext, savedStateHandle, internetChecker, forgotPasswordUseCase, apiHandler);
  }
}
