/*
 * Builds an AuthenticationRepository for Dagger from four dependencies: an ApiInterface, a Gson,
 * an ApiErrorConverter and a DraneliaDotNetApi. create() stores the four providers, and get()
 * pulls one value from each. Those values go to the static provide method, which forwards them to
 * the module and rejects a null result.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository;
import com.dranelia.method.network.base.ApiErrorConverter;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link AuthenticationRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryHiltModule_ProvideAuthenticationRepositoryFactory(
      Provider<ApiInterface> phpApiProvider, Provider<Gson> gsonProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.phpApiProvider = phpApiProvider;
    this.gsonProvider = gsonProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Java evaluates arguments left to right, so the providers are asked in this order; the
    // factory keeps no result, so each get() calls the module again.
    return provideAuthenticationRepository(phpApiProvider.get(), gsonProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryHiltModule_ProvideAuthenticationRepositoryFactory create(
      Provider<ApiInterface> phpApiProvider, Provider<Gson> gsonProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    // Each call makes a new factory; the providers are held, not resolved, until get() runs.
    return new RepositoryHiltModule_ProvideAuthenticationRepositoryFactory(phpApiProvider, gsonProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static AuthenticationRepository provideAuthenticationRepository(ApiInterface phpApi,
      Gson gson, ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null repository.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideAuthenticationRepository(phpApi, gson, apiErrorConverter, dotNetApi));
  }
}
