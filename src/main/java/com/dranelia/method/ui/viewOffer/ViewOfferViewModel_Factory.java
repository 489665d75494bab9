/*
 * Supplies ViewOfferViewModel instances to Dagger from four providers captured by create. Every
 * get() requests the context, launch use case, offer checker and event timer right away and passes
 * them to newInstance, which calls the view model constructor. None of the four dependencies is
 * deferred.
 */
package com.dranelia.method.ui.viewOffer;

import android.content.Context;

import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.config.ViewOfferChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewOfferViewModel_Factory implements Factory<ViewOfferViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<ViewOfferChecker> viewOfferCheckerProvider;

  private final Provider<DraneliaEventTimer> saleEventVerifierProvider;

  /**
   * The constructor is private, so instances come only from create. Only the providers are kept,
   * never their values.
   */
  private ViewOfferViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<DraneliaEventTimer> saleEventVerifierProvider) {
    this.appContextProvider = appContextProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.viewOfferCheckerProvider = viewOfferCheckerProvider;
    this.saleEventVerifierProvider = saleEventVerifierProvider;
  }

  @Override
  public ViewOfferViewModel get() {
    // Arguments follow the constructor's order. The DraneliaEventTimer is passed as the sale event
    // verifier.
    return newInstance(appContextProvider.get(), appLaunchUseCaseProvider.get(), viewOfferCheckerProvider.get(), saleEventVerifierProvider.get());
  }

  public static ViewOfferViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<DraneliaEventTimer> saleEventVerifierProvider) {
    return new ViewOfferViewModel_Factory(appContextProvider, appLaunchUseCaseProvider, viewOfferCheckerProvider, saleEventVerifierProvider);
  }

  /**
   * Builds the view model without providers, for callers that already hold all four dependencies.
   * The argument order must match the ViewOfferViewModel constructor.
   */
  public static ViewOfferViewModel newInstance(Context appContext,
      AppLaunchUseCase appLaunchUseCase, ViewOfferChecker viewOfferChecker,
      DraneliaEventTimer saleEventVerifier) {
    return new ViewOfferViewModel(appContext, appLaunchUseCase, viewOfferChecker, saleEventVerifier);
  }
}
