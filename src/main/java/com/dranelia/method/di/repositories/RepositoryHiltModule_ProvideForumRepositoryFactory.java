/*
 * Supplies a ForumRepository to Dagger from six inputs: a DraneliaApi, an ApiInterface, an
 * ApiErrorConverter, an Android Context, a Gson and a DraneliaDotNetApi. The factory stores a
 * provider for each and resolves all six in get(). It hands them to the static
 * provideForumRepository, which calls the module's INSTANCE and refuses a null result.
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

/**
 * A {@link Factory} for {@link ForumRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideForumRepositoryFactory implements Factory<ForumRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiInterface> phpApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  // The Context is handed through to the module alongside the network and parsing inputs.
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  // Private, so instances come only through create(), which takes the same six providers in the
  // same order.
  private RepositoryHiltModule_ProvideForumRepositoryFactory(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiInterface> phpApiProvider,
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
    // All six providers are asked on every call, left to right in this order, and the module is
    // invoked again each time; no ForumRepository is cached here.
    return provideForumRepository(draneliaApiProvider.get(), phpApiProvider.get(), apiErrorConverterProvider.get(), appContextProvider.get(), gsonProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryHiltModule_ProvideForumRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<ApiInterface> phpApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryHiltModule_ProvideForumRepositoryFactory(draneliaApiProvider, phpApiProvider, apiErrorConverterProvider, appContextProvider, gsonProvider, dotNetApiProvider);
  }

  public static ForumRepository provideForumRepository(DraneliaApi draneliaApi, ApiInterface phpApi,
      ApiErrorConverter apiErrorConverter, Context appContext, Gson gson,
      DraneliaDotNetApi dotNetApi) {
    // Throws NullPointerException if the module returns null, so a ForumRepository obtained this
    // way is never null.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideForumRepository(draneliaApi, phpApi, apiErrorConverter, appContext, gson, dotNetApi));
  }
}
