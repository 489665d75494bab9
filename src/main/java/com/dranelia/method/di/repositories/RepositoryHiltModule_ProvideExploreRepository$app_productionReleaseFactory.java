/*
 * Provides an ExploreRepository to Dagger, built only from a DraneliaDotNetApi and an
 * ApiErrorConverter. get() resolves both providers and calls the static method. That method
 * forwards to the module method of the same name, provideExploreRepository$app_productionRelease,
 * on the module's INSTANCE.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.explore.ExploreRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link ExploreRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideExploreRepository$app_productionReleaseFactory implements Factory<ExploreRepository> {
  // Held unresolved until get(), so building the factory does not yet build the API.
  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private RepositoryHiltModule_ProvideExploreRepository$app_productionReleaseFactory(
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ExploreRepository get() {
    // Resolves the DraneliaDotNetApi provider before the ApiErrorConverter one, then calls the
    // module; nothing is kept between calls.
    return provideExploreRepository$app_productionRelease(dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static RepositoryHiltModule_ProvideExploreRepository$app_productionReleaseFactory create(
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new RepositoryHiltModule_ProvideExploreRepository$app_productionReleaseFactory(dotNetApiProvider, apiErrorConverterProvider);
  }

  public static ExploreRepository provideExploreRepository$app_productionRelease(
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter) {
    // A null from the module triggers a NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideExploreRepository$app_productionRelease(dotNetApi, apiErrorConverter));
  }
}
