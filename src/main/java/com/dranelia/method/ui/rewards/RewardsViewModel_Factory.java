/*
 * Builds RewardsViewModel instances for Dagger from seven stored providers, one per constructor
 * argument. create only stores the providers. Each get() call asks every provider for a value in
 * constructor order and hands the values to newInstance, which calls the RewardsViewModel
 * constructor directly. Whether separate view models share a dependency depends on how each
 * provider is scoped, not on this class.
 */
package com.dranelia.method.ui.rewards;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.remote.repository.payment.PaymentRepository;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RewardsViewModel_Factory implements Factory<RewardsViewModel> {
  // Providers are held rather than resolved, so no dependency is built until get() runs.
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<UserActivityLogger> userActivityLoggerProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  // Named offerEventVerifier to match the constructor parameter, though it supplies a
  // DraneliaEventTimer.
  private final Provider<DraneliaEventTimer> offerEventVerifierProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  // Private so that callers go through create; the providers are stored as given, with no null
  // checks.
  private RewardsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DraneliaEventTimer> offerEventVerifierProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.userActivityLoggerProvider = userActivityLoggerProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.offerEventVerifierProvider = offerEventVerifierProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
  }

  // Resolves every provider on each call, so each call yields a new RewardsViewModel. The argument
  // order must match newInstance and the constructor. If any provider throws, no view model is
  // created.
  @Override
  public RewardsViewModel get() {
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), userActivityLoggerProvider.get(), paymentRepositoryProvider.get(), offerEventVerifierProvider.get(), appLaunchUseCaseProvider.get());
  }

  // Static entry point for wiring this factory; it resolves none of the providers.
  public static RewardsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userActivityLoggerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DraneliaEventTimer> offerEventVerifierProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider) {
    return new RewardsViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, userActivityLoggerProvider, paymentRepositoryProvider, offerEventVerifierProvider, appLaunchUseCaseProvider);
  }

  // Builds the view model from ready values without any provider. The offerEventVerifier argument
  // is the DraneliaEventTimer from the matching provider.
  public static RewardsViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      UserActivityLogger userActivityLogger, PaymentRepository paymentRepository,
      DraneliaEventTimer offerEventVerifier, AppLaunchUseCase appLaunchUseCase) {
    return new RewardsViewModel(appContext, savedStateHandle, internetChecker, userActivityLogger, paymentRepository, offerEventVerifier, appLaunchUseCase);
  }
}
