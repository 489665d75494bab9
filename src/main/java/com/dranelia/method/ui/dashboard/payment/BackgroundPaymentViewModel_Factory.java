/*
 * Builds BackgroundPaymentViewModel instances for Dagger from ten Providers that create()
 * captures. On each get(), the first six providers are called at once and their values go straight
 * to the constructor. The last four are wrapped with DoubleCheck.lazy into Lazy handles, so those
 * dependencies are not resolved until the view model first calls get() on them. newInstance holds
 * the single constructor call used by both paths, and no view model is cached here.
 */
package com.dranelia.method.ui.dashboard.payment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.remote.repository.payment.PaymentRepository;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.event.DebugEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.utils.BillingHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackgroundPaymentViewModel_Factory implements Factory<BackgroundPaymentViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<PendingSingleProgramStore> pendingDataStoreProvider;

  private final Provider<AppEvent> appEventProvider;

  private final Provider<DebugEvent> debugEventProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseV2Provider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Private, so instances come only from create(). Storing the providers costs nothing, because
   * none of them is called until get().
   */
  private BackgroundPaymentViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<PendingSingleProgramStore> pendingDataStoreProvider,
      Provider<AppEvent> appEventProvider, Provider<DebugEvent> debugEventProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseV2Provider,
      Provider<AppDataStore> dataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.billingHelperProvider = billingHelperProvider;
    this.pendingDataStoreProvider = pendingDataStoreProvider;
    this.appEventProvider = appEventProvider;
    this.debugEventProvider = debugEventProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.apiHandlerUseCaseV2Provider = apiHandlerUseCaseV2Provider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public BackgroundPaymentViewModel get() {
    // Each DoubleCheck.lazy handle calls its provider at most once, on its first get(), and
    // returns that same object afterwards, guarded by double-checked locking. For example, if the
    // view model never touches lazyPaymentRepository, no PaymentRepository is ever requested from
    // its provider.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), billingHelperProvider.get(), pendingDataStoreProvider.get(), appEventProvider.get(), DoubleCheck.lazy(debugEventProvider), DoubleCheck.lazy(paymentRepositoryProvider), DoubleCheck.lazy(apiHandlerUseCaseV2Provider), DoubleCheck.lazy(dataStoreProvider));
  }

  /**
   * Takes the providers in the same order as the constructor parameters. A new dependency must be
   * added at the matching position in create, the constructor, get() and newInstance.
   */
  public static BackgroundPaymentViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<PendingSingleProgramStore> pendingDataStoreProvider,
      Provider<AppEvent> appEventProvider, Provider<DebugEvent> debugEventProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerUseCaseV2Provider,
      Provider<AppDataStore> dataStoreProvider) {
    return new BackgroundPaymentViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, billingHelperProvider, pendingDataStoreProvider, appEventProvider, debugEventProvider, paymentRepositoryProvider, apiHandlerUseCaseV2Provider, dataStoreProvider);
  }

  /**
   * The last four parameters are Lazy, so callers passing concrete arguments must wrap them, for
   * example with DoubleCheck.lazy, to keep creation deferred.
   */
  public static BackgroundPaymentViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      BillingHelper billingHelper, PendingSingleProgramStore pendingDataStore, AppEvent appEvent,
      Lazy<DebugEvent> lazyDebugEvent, Lazy<PaymentRepository> lazyPaymentRepository,
      Lazy<ApiHandlerUseCaseV2> lazyApiHandlerUseCaseV2, Lazy<AppDataStore> lazyDataStore) {
    return new BackgroundPaymentViewModel(appContext, savedStateHandle, internetChecker, billingHelper, pendingDataStore, appEvent, lazyDebugEvent, lazyPaymentRepository, lazyApiHandlerUseCaseV2, lazyDataStore);
  }
}
