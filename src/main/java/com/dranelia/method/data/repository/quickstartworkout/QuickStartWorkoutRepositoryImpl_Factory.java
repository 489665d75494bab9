/*
 * Supplies QuickStartWorkoutRepositoryImpl to Dagger from five providers: ApiV5, AppDataStore,
 * DraneliaApi, DraneliaDotNetApi and ApiErrorConverter. The static create() captures the
 * providers, and get() resolves them on each call and passes them to newInstance. newInstance can
 * also be called directly with ready objects, which skips the providers entirely.
 */
package com.dranelia.method.data.repository.quickstartworkout;

import com.dranelia.method.data.remote.ApiV5;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QuickStartWorkoutRepositoryImpl_Factory implements Factory<QuickStartWorkoutRepositoryImpl> {
  private final Provider<ApiV5> apiV5Provider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private QuickStartWorkoutRepositoryImpl_Factory(Provider<ApiV5> apiV5Provider,
      Provider<AppDataStore> appDataStoreProvider, Provider<DraneliaApi> draneliaApiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.apiV5Provider = apiV5Provider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public QuickStartWorkoutRepositoryImpl get() {
    // Each call resolves all five providers in constructor order and returns a new repository.
    // Nothing is cached, so if any provider throws, no repository is built.
    return newInstance(apiV5Provider.get(), appDataStoreProvider.get(), draneliaApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static QuickStartWorkoutRepositoryImpl_Factory create(Provider<ApiV5> apiV5Provider,
      Provider<AppDataStore> appDataStoreProvider, Provider<DraneliaApi> draneliaApiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider, Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new QuickStartWorkoutRepositoryImpl_Factory(apiV5Provider, appDataStoreProvider, draneliaApiProvider, dotNetApiProvider, apiErrorConverterProvider);
  }

  /**
   * Takes already built dependencies and calls the constructor directly, in the same parameter
   * order that get() uses.
   */
  public static QuickStartWorkoutRepositoryImpl newInstance(ApiV5 apiV5, AppDataStore appDataStore,
      DraneliaApi draneliaApi, DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter) {
    return new QuickStartWorkoutRepositoryImpl(apiV5, appDataStore, draneliaApi, dotNetApi, apiErrorConverter);
  }
}
