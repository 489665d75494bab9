/*
 * Builds PayWallViewModel instances from eighteen injected providers. The static create method
 * stores the providers once. Each later get() call resolves eleven of them immediately and wraps
 * the other seven in DoubleCheck lazies. It then passes all eighteen in one fixed order to
 * newInstance, which calls the view model constructor. newInstance can also be called directly
 * with values already in hand, skipping the providers. Every get() produces a fresh view model
 * with its own lazy wrappers, so nothing resolved for one view model is shared with the next.
 */
package com.dranelia.method.ui.subscription;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.data.remote.model.payment.ProductPricesExtractor;
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore;
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramConsumer;
import com.dranelia.method.domain.usecase.payment.singleProgram.SingleProgramUseCase;
import com.dranelia.method.domain.usecase.rating.GetRatingsAndReviewsUseCase;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.utils.BillingHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PayWallViewModel_Factory implements Factory<PayWallViewModel> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved when the factory is
   * built; the fields are final and set only by the constructor.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * This and the other providers read through DoubleCheck.lazy in get() are not queried when the
   * view model is created, only when the view model first asks its Lazy for the object.
   */
  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<GetRatingsAndReviewsUseCase> getRatingsAndReviewsUseCaseProvider;

  private final Provider<SingleProgramUseCase> singleProgramUseCaseProvider;

  private final Provider<PendingSingleProgramStore> pendingPaymentStoreProvider;

  private final Provider<SingleProgramConsumer> singleProgramConsumerProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<ProductPricesExtractor> productPricesExtractorProvider;

  private final Provider<ActivityUserLogRepository> userLogRepositoryProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<DraneliaEventTimer> saleEventVerifierProvider;

  private final Provider<AppEvent> appEventProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * Private, so instances come only from create; it just stores each provider and queries none of
   * them.
   */
  private PayWallViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<GetRatingsAndReviewsUseCase> getRatingsAndReviewsUseCaseProvider,
      Provider<SingleProgramUseCase> singleProgramUseCaseProvider,
      Provider<PendingSingleProgramStore> pendingPaymentStoreProvider,
      Provider<SingleProgramConsumer> singleProgramConsumerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<ProductPricesExtractor> productPricesExtractorProvider,
      Provider<ActivityUserLogRepository> userLogRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<DraneliaEventTimer> saleEventVerifierProvider, Provider<AppEvent> appEventProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.getRatingsAndReviewsUseCaseProvider = getRatingsAndReviewsUseCaseProvider;
    this.singleProgramUseCaseProvider = singleProgramUseCaseProvider;
    this.pendingPaymentStoreProvider = pendingPaymentStoreProvider;
    this.singleProgramConsumerProvider = singleProgramConsumerProvider;
    this.billingHelperProvider = billingHelperProvider;
    this.productPricesExtractorProvider = productPricesExtractorProvider;
    this.userLogRepositoryProvider = userLogRepositoryProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.saleEventVerifierProvider = saleEventVerifierProvider;
    this.appEventProvider = appEventProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
  }

  @Override
  public PayWallViewModel get() {
    // DoubleCheck.lazy turns a provider into a Lazy that calls it at most once, on the first
    // get(), and returns the cached object afterwards, guarded by double-checked locking. New
    // wrappers are made on every call, so that caching is per view model, not per factory. For
    // example, two get() calls give two view models; each one's toast use case Lazy calls
    // toastUseCaseProvider at most once, and only if that view model uses it.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(toastUseCaseProvider), userProfileRepositoryProvider.get(), DoubleCheck.lazy(getRatingsAndReviewsUseCaseProvider), DoubleCheck.lazy(singleProgramUseCaseProvider), DoubleCheck.lazy(pendingPaymentStoreProvider), DoubleCheck.lazy(singleProgramConsumerProvider), billingHelperProvider.get(), DoubleCheck.lazy(productPricesExtractorProvider), userLogRepositoryProvider.get(), appLaunchUseCaseProvider.get(), saleEventVerifierProvider.get(), appEventProvider.get(), appEventStoreProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(floatWorkoutControllerProvider));
  }

  /**
   * Public way to obtain a factory; it performs no checks of its own on the providers, so a bad
   * provider only shows up when get() uses it.
   */
  public static PayWallViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<GetRatingsAndReviewsUseCase> getRatingsAndReviewsUseCaseProvider,
      Provider<SingleProgramUseCase> singleProgramUseCaseProvider,
      Provider<PendingSingleProgramStore> pendingPaymentStoreProvider,
      Provider<SingleProgramConsumer> singleProgramConsumerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<ProductPricesExtractor> productPricesExtractorProvider,
      Provider<ActivityUserLogRepository> userLogRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<DraneliaEventTimer> saleEventVerifierProvider, Provider<AppEvent> appEventProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    return new PayWallViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, toastUseCaseProvider, userProfileRepositoryProvider, getRatingsAndReviewsUseCaseProvider, singleProgramUseCaseProvider, pendingPaymentStoreProvider, singleProgramConsumerProvider, billingHelperProvider, productPricesExtractorProvider, userLogRepositoryProvider, appLaunchUseCaseProvider, saleEventVerifierProvider, appEventProvider, appEventStoreProvider, apiHandlerProvider, floatWorkoutControllerProvider);
  }

  /**
   * Takes already resolved values and Lazy handles and forwards them unchanged, in the same order,
   * to the view model constructor, so callers can build a view model without going through any
   * provider.
   */
  public static PayWallViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, Lazy<AppToastAndDialogUseCase> lazyToastUseCase,
      UserProfileRepository userProfileRepository,
      Lazy<GetRatingsAndReviewsUseCase> lazyGetRatingsAndReviewsUseCase,
      Lazy<SingleProgramUseCase> lazySingleProgramUseCase,
      Lazy<PendingSingleProgramStore> lazyPendingPaymentStore,
      Lazy<SingleProgramConsumer> lazySingleProgramConsumer, BillingHelper billingHelper,
      Lazy<ProductPricesExtractor> lazyProductPricesExtractor,
      ActivityUserLogRepository userLogRepository, AppLaunchUseCase appLaunchUseCase,
      DraneliaEventTimer saleEventVerifier, AppEvent appEvent, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandler,
      Lazy<FloatWorkoutController> lazyFloatWorkoutController) {
    return new PayWallViewModel(appContext, savedStateHandle, internetChecker, lazyToastUseCase, userProfileRepository, lazyGetRatingsAndReviewsUseCase, lazySingleProgramUseCase, lazyPendingPaymentStore, lazySingleProgramConsumer, billingHelper, lazyProductPricesExtractor, userLogRepository, appLaunchUseCase, saleEventVerifier, appEvent, appEventStore, apiHandler, lazyFloatWorkoutController);
  }
}
