/*
 * Builds ReferralStatisticViewModel instances for Dagger from eight providers. create stores them,
 * and each get call resolves seven of them at once, in constructor order, and hands them to
 * newInstance. Gson is the exception: its provider is wrapped with DoubleCheck.lazy, so the
 * ViewModel receives a Lazy and no Gson is obtained until the ViewModel first asks for it. The
 * factory keeps no instances between calls.
 */
package com.dranelia.method.ui.referralStatistic;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.data.remote.repository.payment.PaymentRepository;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReferralStatisticViewModel_Factory implements Factory<ReferralStatisticViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  /**
   * Kept as a provider and only wrapped in a Lazy inside get; this factory never calls it
   * directly.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Private, so instances come only from create; no provider is called at construction.
   */
  private ReferralStatisticViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<AppDataStore> dataStoreProvider, Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call yields a distinct ViewModel with its own Lazy. The first Lazy.get on one ViewModel
   * calls gsonProvider once, and later calls on that ViewModel reuse the result. Another ViewModel
   * triggers its own call.
   */
  @Override
  public ReferralStatisticViewModel get() {
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), paymentRepositoryProvider.get(), dateTimeConverterProvider.get(), dataStoreProvider.get(), DoubleCheck.lazy(gsonProvider));
  }

  public static ReferralStatisticViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<AppDataStore> dataStoreProvider, Provider<Gson> gsonProvider) {
    return new ReferralStatisticViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, paymentRepositoryProvider, dateTimeConverterProvider, dataStoreProvider, gsonProvider);
  }

  /**
   * Takes the Gson dependency already wrapped as a Lazy, so a caller building the ViewModel by
   * hand must wrap it too; get reaches the constructor through here.
   */
  public static ReferralStatisticViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, PaymentRepository paymentRepository,
      DateTimeConverter dateTimeConverter, AppDataStore dataStore, Lazy<Gson> gson) {
    return new ReferralStatisticViewModel(appContext, savedStateHandle, internetChecker, apiHandler, paymentRepository, dateTimeConverter, dataStore, gson);
  }
}
