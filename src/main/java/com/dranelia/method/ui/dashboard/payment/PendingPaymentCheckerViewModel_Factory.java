/*
 * Assembles PendingPaymentCheckerViewModel instances from six providers: the application Context,
 * a SavedStateHandle, an InternetChecker, a BillingHelper, a PendingSingleProgramStore and an
 * AppEvent. create() captures the providers. get() resolves each one and passes the results to
 * newInstance() in constructor order, and newInstance() invokes the view model constructor. The
 * factory holds no state beyond the provider references, so one factory can serve many get()
 * calls.
 */
package com.dranelia.method.ui.dashboard.payment;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.payment.singleProgram.PendingSingleProgramStore;
import com.dranelia.method.event.AppEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.utils.BillingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PendingPaymentCheckerViewModel_Factory implements Factory<PendingPaymentCheckerViewModel> {
  private final Provider<Context> appContextProvider;

  /**
   * Supplies the SavedStateHandle handed to the view model; get() asks this provider for a handle
   * anew on every construction.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<BillingHelper> billingHelperProvider;

  private final Provider<PendingSingleProgramStore> pendingDataStoreProvider;

  private final Provider<AppEvent> appEventProvider;

  private PendingPaymentCheckerViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<PendingSingleProgramStore> pendingDataStoreProvider,
      Provider<AppEvent> appEventProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.billingHelperProvider = billingHelperProvider;
    this.pendingDataStoreProvider = pendingDataStoreProvider;
    this.appEventProvider = appEventProvider;
  }

  @Override
  public PendingPaymentCheckerViewModel get() {
    // Every call constructs a new view model and queries all six providers again. A provider that
    // throws aborts construction before the constructor runs.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), billingHelperProvider.get(), pendingDataStoreProvider.get(), appEventProvider.get());
  }

  public static PendingPaymentCheckerViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<BillingHelper> billingHelperProvider,
      Provider<PendingSingleProgramStore> pendingDataStoreProvider,
      Provider<AppEvent> appEventProvider) {
    return new PendingPaymentCheckerViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, billingHelperProvider, pendingDataStoreProvider, appEventProvider);
  }

  /**
   * Parameter order mirrors the view model constructor; pendingDataStore is the
   * PendingSingleProgramStore and, like every other argument, is forwarded unchanged.
   */
  public static PendingPaymentCheckerViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      BillingHelper billingHelper, PendingSingleProgramStore pendingDataStore,
      AppEvent appEvent) {
    return new PendingPaymentCheckerViewModel(appContext, savedStateHandle, internetChecker, billingHelper, pendingDataStore, appEvent);
  }
}
