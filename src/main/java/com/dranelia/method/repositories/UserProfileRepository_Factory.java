/*
 * Builds UserProfileRepository objects for Dagger from four providers: an ApiClient, a
 * DraneliaDotNetApi, a DotNetApiClient and an ApiErrorConverter. create stores them; each get
 * resolves all four and passes them to newInstance, which calls the repository constructor in that
 * same order.
 */
package com.dranelia.method.repositories;

import com.dranelia.method.api.ApiClient;
import com.dranelia.method.api.DotNetApiClient;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserProfileRepository_Factory implements Factory<UserProfileRepository> {
  private final Provider<ApiClient> apiProvider;

  /**
   * Distinct from dotNetApiClientProvider below: this one supplies a DraneliaDotNetApi, that one a
   * DotNetApiClient, and the repository receives both.
   */
  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<DotNetApiClient> dotNetApiClientProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private UserProfileRepository_Factory(Provider<ApiClient> apiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<DotNetApiClient> dotNetApiClientProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.apiProvider = apiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.dotNetApiClientProvider = dotNetApiClientProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public UserProfileRepository get() {
    // All four providers are resolved eagerly on each call, before the repository exists.
    return newInstance(apiProvider.get(), dotNetApiProvider.get(), dotNetApiClientProvider.get(), apiErrorConverterProvider.get());
  }

  public static UserProfileRepository_Factory create(Provider<ApiClient> apiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<DotNetApiClient> dotNetApiClientProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new UserProfileRepository_Factory(apiProvider, dotNetApiProvider, dotNetApiClientProvider, apiErrorConverterProvider);
  }

  /**
   * Builds the repository from ready instances; the position in the argument list, not the name,
   * decides what the constructor receives.
   */
  public static UserProfileRepository newInstance(ApiClient api, DraneliaDotNetApi dotNetApi,
      DotNetApiClient dotNetApiClient, ApiErrorConverter apiErrorConverter) {
    return new UserProfileRepository(api, dotNetApi, dotNetApiClient, apiErrorConverter);
  }
}
