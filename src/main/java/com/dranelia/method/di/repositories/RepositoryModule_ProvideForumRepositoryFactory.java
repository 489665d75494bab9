/*
 * Wires a ForumRepository from six dependencies: a DraneliaApi, the ApiInterface kept as
 * phpApiProvider, an ApiErrorConverter, an Android Context, a Gson and a DraneliaDotNetApi. get()
 * resolves all six providers and passes them, in constructor order, to
 * RepositoryModule.INSTANCE.provideForumRepository, whose result is checked for null. create() is
 * the only way to build the factory, and the static provideForumRepository lets callers supply
 * objects they have already resolved.
 */
package com.dranelia.method.di.repositories;

import android.content.Context;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;
import com.dranelia.method.repositories.ForumRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideForumRepositoryFactory implements Factory<ForumRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  /**
   * Whatever Context this provider yields is handed straight to the module; this factory neither
   * checks nor adapts it.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryModule_ProvideForumRepositoryFactory(Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiInterface> phpApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.phpApiProvider = phpApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public ForumRepository get() {
    // Each call resolves all six providers in argument order and asks the module for a new
    // repository, so this class shares no ForumRepository between calls. An exception from any
    // provider stops the remaining lookups.
    return provideForumRepository(draneliaApiProvider.get(), phpApiProvider.get(), apiErrorConverterProvider.get(), appContextProvider.get(), gsonProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryModule_ProvideForumRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiInterface> phpApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryModule_ProvideForumRepositoryFactory(draneliaApiProvider, phpApiProvider, apiErrorConverterProvider, appContextProvider, gsonProvider, dotNetApiProvider);
  }

  public static ForumRepository provideForumRepository(DraneliaApi draneliaApi, ApiInterface phpApi,
      ApiErrorConverter apiErrorConverter, Context appContext, Gson gson,
      DraneliaDotNetApi dotNetApi) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideForumRepository(draneliaApi, phpApi, apiErrorConverter, appContext, gson, dotNetApi));
  }
}
