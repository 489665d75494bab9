/*
 * create() stores two providers, and get() asks each for a value on every call and passes both to
 * newInstance(), which calls the constructor.
 */
package com.dranelia.method.data.repository.explore;

import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Creates ExploreRepositoryImpl from the DraneliaDotNetApi client and an error converter.
 */
public final class ExploreRepositoryImpl_Factory implements Factory<ExploreRepositoryImpl> {
  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private ExploreRepositoryImpl_Factory(Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ExploreRepositoryImpl get() {
    // Providers are read at call time, not at construction, so every get() yields a fresh
    // repository built from whatever the providers return then.
    return newInstance(dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static ExploreRepositoryImpl_Factory create(Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new ExploreRepositoryImpl_Factory(dotNetApiProvider, apiErrorConverterProvider);
  }

  /**
   * Argument order matches the constructor: dotNetApi first, then apiErrorConverter.
   */
  public static ExploreRepositoryImpl newInstance(DraneliaDotNetApi dotNetApi,
      ApiErrorConverter apiErrorConverter) {
    return new ExploreRepositoryImpl(dotNetApi, apiErrorConverter);
  }
}
