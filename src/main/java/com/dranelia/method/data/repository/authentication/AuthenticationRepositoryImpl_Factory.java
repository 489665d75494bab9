/*
 * Assembles AuthenticationRepositoryImpl for Dagger from four providers: an ApiInterface, a Gson
 * instance, an ApiErrorConverter and a DraneliaDotNetApi. create() captures the providers, and
 * get() pulls one value from each in turn and passes them to newInstance(), which calls the
 * repository constructor directly. newInstance() can also be called on its own when the four
 * dependencies are already at hand.
 */
package com.dranelia.method.data.repository.authentication;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AuthenticationRepositoryImpl_Factory implements Factory<AuthenticationRepositoryImpl> {
  /**
   * Providers are held rather than resolved values, so no dependency is fetched until get() runs.
   */
  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private AuthenticationRepositoryImpl_Factory(Provider<ApiInterface> phpApiProvider,
      Provider<Gson> gsonProvider, Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.phpApiProvider = phpApiProvider;
    this.gsonProvider = gsonProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public AuthenticationRepositoryImpl get() {
    // Each provider is queried once per call, in the order phpApi, gson, apiErrorConverter,
    // dotNetApi, which matches newInstance's parameters, and a new repository results every time.
    return newInstance(phpApiProvider.get(), gsonProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static AuthenticationRepositoryImpl_Factory create(
      Provider<ApiInterface> phpApiProvider, Provider<Gson> gsonProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new AuthenticationRepositoryImpl_Factory(phpApiProvider, gsonProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  /**
   * Takes already-resolved dependencies and does no null checks of its own before handing them to
   * the constructor.
   */
  public static AuthenticationRepositoryImpl newInstance(ApiInterface phpApi, Gson gson,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    return new AuthenticationRepositoryImpl(phpApi, gson, apiErrorConverter, dotNetApi);
  }
}
