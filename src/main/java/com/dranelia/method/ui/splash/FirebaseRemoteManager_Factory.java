/*
 * Builds FirebaseRemoteManager from three providers captured by create(). get() resolves
 * AppDataStore immediately and wraps the Gson and DateTimeConverter providers in DoubleCheck Lazy
 * values, which fetch once on first use and reuse that instance afterwards. newInstance passes the
 * data store and both wrappers to the constructor in that order.
 */
package com.dranelia.method.ui.splash;

import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.common.AppDataStore;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseRemoteManager_Factory implements Factory<FirebaseRemoteManager> {
  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DateTimeConverter> dateTimerConverterProvider;

  private FirebaseRemoteManager_Factory(Provider<AppDataStore> appDataStoreProvider,
      Provider<Gson> gsonProvider, Provider<DateTimeConverter> dateTimerConverterProvider) {
    this.appDataStoreProvider = appDataStoreProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimerConverterProvider = dateTimerConverterProvider;
  }

  @Override
  public FirebaseRemoteManager get() {
    // The factory caches nothing itself, so each call constructs a new FirebaseRemoteManager with
    // its own pair of Lazy wrappers.
    return newInstance(appDataStoreProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(dateTimerConverterProvider));
  }

  public static FirebaseRemoteManager_Factory create(Provider<AppDataStore> appDataStoreProvider,
      Provider<Gson> gsonProvider, Provider<DateTimeConverter> dateTimerConverterProvider) {
    return new FirebaseRemoteManager_Factory(appDataStoreProvider, gsonProvider, dateTimerConverterProvider);
  }

  public static FirebaseRemoteManager newInstance(AppDataStore appDataStore, Lazy<Gson> gson,
      Lazy<DateTimeConverter> dateTimerConverter) {
    return new FirebaseRemoteManager(appDataStore, gson, dateTimerConverter);
  }
}
