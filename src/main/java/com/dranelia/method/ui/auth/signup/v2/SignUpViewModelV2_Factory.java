/*
 * Builds SignUpViewModelV2 instances for Dagger from nine providers. create() only stores the
 * providers. get() resolves all nine and forwards them to newInstance, which calls the
 * constructor. Because nothing is resolved before get(), building the factory never triggers
 * creation of any dependency. Each call to get() runs every provider again and returns a new view
 * model, so calling get() twice performs eighteen provider calls and yields two distinct objects.
 */
package com.dranelia.method.ui.auth.signup.v2;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.ViewOfferChecker;
import com.dranelia.method.domain.usecase.authentication.AuthenticationUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.event.IReferralCodeAppEvent;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SignUpViewModelV2_Factory implements Factory<SignUpViewModelV2> {
  /**
   * Each field is read only in get(). The field names follow the constructor's parameter names, so
   * for example firstLoginManagerProvider supplies a UserActivityLogger.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<AuthenticationUseCase> authenticationUseCaseProvider;

  private final Provider<UserActivityLogger> firstLoginManagerProvider;

  private final Provider<IReferralCodeAppEvent> referralCodeEventProvider;

  private final Provider<ViewOfferChecker> viewOfferCheckerProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * The constructor is private, so instances come only from create(). It stores the providers
   * without calling them.
   */
  private SignUpViewModelV2_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationUseCase> authenticationUseCaseProvider,
      Provider<UserActivityLogger> firstLoginManagerProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authenticationUseCaseProvider = authenticationUseCaseProvider;
    this.firstLoginManagerProvider = firstLoginManagerProvider;
    this.referralCodeEventProvider = referralCodeEventProvider;
    this.viewOfferCheckerProvider = viewOfferCheckerProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public SignUpViewModelV2 get() {
    // The arguments follow the constructor's parameter order. Context, InternetChecker and
    // SavedStateHandle come first, then the use cases and helpers, and ApiHandlerUseCaseV2 comes
    // last. Whether each value is shared or new depends on how that binding is scoped, not on this
    // factory. If any provider throws, no view model is built.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), authenticationUseCaseProvider.get(), firstLoginManagerProvider.get(), referralCodeEventProvider.get(), viewOfferCheckerProvider.get(), appLaunchUseCaseProvider.get(), apiHandlerProvider.get());
  }

  /**
   * Wraps the nine providers in a new factory on every call. There is no shared instance here,
   * unlike the KeyModule factories.
   */
  public static SignUpViewModelV2_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthenticationUseCase> authenticationUseCaseProvider,
      Provider<UserActivityLogger> firstLoginManagerProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new SignUpViewModelV2_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, authenticationUseCaseProvider, firstLoginManagerProvider, referralCodeEventProvider, viewOfferCheckerProvider, appLaunchUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Takes the same nine values that get() resolves and passes them straight to the constructor, so
   * a caller holding them can bypass the providers.
   */
  public static SignUpViewModelV2 newInstance(Context appContext, InternetChecker internetChecker,
      SavedStateHandle savedStateHandle, AuthenticationUseCase authenticationUseCase,
      UserActivityLogger firstLoginManager, IReferralCodeAppEvent referralCodeEvent,
      ViewOfferChecker viewOfferChecker, AppLaunchUseCase appLaunchUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new SignUpViewModelV2(appContext, internetChecker, savedStateHandle, authenticationUseCase, firstLoginManager, referralCodeEvent, viewOfferChecker, appLaunchUseCase, apiHandler);
  }
}
