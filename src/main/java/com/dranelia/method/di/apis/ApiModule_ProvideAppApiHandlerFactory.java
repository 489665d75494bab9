/*
 * Supplies an AppApiHandler to the dependency graph by resolving an ApiErrorConverter from its
 * provider and passing it to ApiModule.INSTANCE.provideAppApiHandler. Callers build the factory
 * with create() and call get() for an instance. Code that already holds a converter can call the
 * static provideAppApiHandler directly.
 */
package com.dranelia.method.di.apis;

import com.dranelia.method.api.AppApiHandler;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class ApiModule_ProvideAppApiHandlerFactory implements Factory<AppApiHandler> {
  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private ApiModule_ProvideAppApiHandlerFactory(
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    this.apiErrorConverterProvider = apiErrorConverterProvider;
  }

  @Override
  public AppApiHandler get() {
    // Nothing is cached here, so every call asks the converter provider again and runs the module
    // method again.
    return provideAppApiHandler(apiErrorConverterProvider.get());
  }

  public static ApiModule_ProvideAppApiHandlerFactory create(
      Provider<ApiErrorConverter> apiErrorConverterProvider) {
    return new ApiModule_ProvideAppApiHandlerFactory(apiErrorConverterProvider);
  }

  public static AppApiHandler provideAppApiHandler(ApiErrorConverter apiErrorConverter) {
    // checkNotNullFromProvides throws if the module method returns null, so get() never hands out
    // a null handler.
    return Preconditions.checkNotNullFromProvides(
        ApiModule.INSTANCE.provideAppApiHandler(apiErrorConverter));
  }
}
