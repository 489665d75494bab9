/*
 * Builds NotificationRepositoryImpl instances for Dagger from three providers: DraneliaApi,
 * ApiErrorConverter and DraneliaDotNetApi. create() stores the providers. Each get() pulls a value
 * from every provider and hands them to newInstance, which calls the repository constructor with
 * them in that fixed order.
 */
package com.dranelia.method.data.repository.notification;

import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepositoryImpl_Factory implements Factory<NotificationRepositoryImpl> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private NotificationRepositoryImpl_Factory(Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public NotificationRepositoryImpl get() {
    // No instance is cached here. Every call asks each provider again and builds a new repository,
    // so any sharing depends on how the providers themselves scope their values.
    return newInstance(draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static NotificationRepositoryImpl_Factory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new NotificationRepositoryImpl_Factory(draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static NotificationRepositoryImpl newInstance(DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    return new NotificationRepositoryImpl(draneliaApi, apiErrorConverter, dotNetApi);
  }
}
