/*
 * Creates ApiServiceCreatorImpl objects for Dagger around an OkHttpClient taken from a stored
 * provider. get resolves the provider on each call, so whether instances share one client depends
 * on how the OkHttpClient binding is scoped. newInstance lets callers pass a client directly.
 */
package com.dranelia.method.network.impl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class ApiServiceCreatorImpl_Factory implements Factory<ApiServiceCreatorImpl> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private ApiServiceCreatorImpl_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiServiceCreatorImpl get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static ApiServiceCreatorImpl_Factory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ApiServiceCreatorImpl_Factory(okHttpClientProvider);
  }

  public static ApiServiceCreatorImpl newInstance(OkHttpClient okHttpClient) {
    return new ApiServiceCreatorImpl(okHttpClient);
  }
}
