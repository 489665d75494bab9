/*
 * Builds ExerciseRepositoryImpl for Dagger from a DraneliaApi, a DraneliaDotNetApi and an
 * ApiErrorConverter. create() keeps the three providers, get() resolves each one and forwards the
 * values to newInstance(), and newInstance() calls the constructor. Because the providers are read
 * inside get(), each call can see different dependency instances if the providers are unscoped.
 */
package com.dranelia.method.data.repository.exercise;

import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExerciseRepositoryImpl_Factory implements Factory<ExerciseRepositoryImpl> {
  /**
   * Stored as a Provider so the API client is resolved lazily per get() rather than once at
   * factory creation.
   */
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private ExerciseRepositoryImpl_Factory(Provider<DraneliaApi> draneliaApiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public ExerciseRepositoryImpl get() {
    // The arguments follow the constructor order: draneliaApi, dotNetApi, apiErrorConverter. A new
    // repository is built on every call.
    return newInstance(draneliaApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get());
  }

  /**
   * Returns a new factory on each call, not a shared instance, because every factory holds its own
   * providers; only the dependency-free FileHandler_Factory uses a single holder instance.
   */
  public static ExerciseRepositoryImpl_Factory create(Provider<DraneliaApi> draneliaApiProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new ExerciseRepositoryImpl_Factory(draneliaApiProvider, dotNetApiProvider, apiErrorConverterProvider);
  }

  /**
   * Callers that already hold the three dependencies can build the repository here without any
   * Provider wrappers.
   */
  public static ExerciseRepositoryImpl newInstance(DraneliaApi draneliaApi, DraneliaDotNetApi dotNetApi,
      ApiErrorConverter apiErrorConverter) {
    return new ExerciseRepositoryImpl(draneliaApi, dotNetApi, apiErrorConverter);
  }
}
