/*
 * Supplies an ExploreRepository from a DraneliaDotNetApi and an ApiErrorConverter by calling
 * RepositoryModule.INSTANCE.provideExploreRepository$app_productionRelease. The
 * $app_productionRelease suffix is the name under which a Kotlin internal module member is visible
 * to Java, which is why the class suppresses the KotlinInternal warnings. The call here must match
 * that name exactly.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.explore.ExploreRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideExploreRepository$app_productionReleaseFactory implements Factory<ExploreRepository> {
  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private RepositoryModule_ProvideExploreRepository$app_productionReleaseFactory(
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ExploreRepository get() {
    // Both providers are resolved on each call, dotNetApi first, and nothing is kept between
    // calls.
    return provideExploreRepository$app_productionRelease(dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  public static RepositoryModule_ProvideExploreRepository$app_productionReleaseFactory create(
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new RepositoryModule_ProvideExploreRepository$app_productionReleaseFactory(dotNetApiProvider, apiErrorConverterProvider);
  }

  public static ExploreRepository provideExploreRepository$app_productionRelease(
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter) {
    // checkNotNullFromProvides throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideExploreRepository$app_productionRelease(dotNetApi, apiErrorConverter));
  }
}
