/*
 * Builds an AuthenticationRepository from four dependencies: the ApiInterface stored as
 * phpApiProvider, a Gson, an ApiErrorConverter and a DraneliaDotNetApi. It resolves each provider
 * and calls RepositoryModule.INSTANCE.provideAuthenticationRepository. create() wires the four
 * providers in, get() resolves them on demand, and the static provideAuthenticationRepository
 * serves callers that already hold the four objects.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.authentication.AuthenticationRepository;
import com.dranelia.method.network.base.ApiErrorConverter;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryModule_ProvideAuthenticationRepositoryFactory(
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
    // Java evaluates these arguments left to right, so the providers are asked in the order
    // phpApi, gson, converter, dotNetApi. If one throws, the later ones are never called and no
    // repository is built.
    return provideAuthenticationRepository(phpApiProvider.get(), gsonProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryModule_ProvideAuthenticationRepositoryFactory create(
      Provider<ApiInterface> phpApiProvider, Provider<Gson> gsonProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryModule_ProvideAuthenticationRepositoryFactory(phpApiProvider, gsonProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static AuthenticationRepository provideAuthenticationRepository(ApiInterface phpApi,
      Gson gson, ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // A null from the module method becomes an exception here rather than a null binding.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideAuthenticationRepository(phpApi, gson, apiErrorConverter, dotNetApi));
  }
}
