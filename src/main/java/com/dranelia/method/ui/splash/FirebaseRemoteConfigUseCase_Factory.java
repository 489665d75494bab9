/*
 * Builds FirebaseRemoteConfigUseCase objects from an app data store, a Gson instance and a
 * DateTimeConverter. The data store is resolved at once. Gson and the converter are passed as Lazy
 * wrappers, so their providers run only when the use case first calls get() on them.
 */
package com.dranelia.method.ui.splash;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.common.AppDataStore;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseRemoteConfigUseCase_Factory implements Factory<FirebaseRemoteConfigUseCase> {
  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DateTimeConverter> dateTimerConverterProvider;

  private FirebaseRemoteConfigUseCase_Factory(Provider<AppDataStore> appDataStoreProvider,
      Provider<Gson> gsonProvider, Provider<DateTimeConverter> dateTimerConverterProvider) {
    this.appDataStoreProvider = appDataStoreProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimerConverterProvider = dateTimerConverterProvider;
  }

  @Override
  public FirebaseRemoteConfigUseCase get() {
    // DoubleCheck.lazy wraps each provider in a Lazy that resolves once and then returns the same
    // value. A new wrapper is made on every get(), so that caching holds within one use case, not
    // across use cases.
    return newInstance(appDataStoreProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(dateTimerConverterProvider));
  }

  public static FirebaseRemoteConfigUseCase_Factory create(
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimerConverterProvider) {
    return new FirebaseRemoteConfigUseCase_Factory(appDataStoreProvider, gsonProvider, dateTimerConverterProvider);
  }

  public static FirebaseRemoteConfigUseCase newInstance(AppDataStore appDataStore, Lazy<Gson> lazyGson,
      Lazy<DateTimeConverter> lazyDateTimerConverter) {
    return new FirebaseRemoteConfigUseCase(appDataStore, lazyGson, lazyDateTimerConverter);
  }
}
