/*
 * Supplies the ApiInterface binding by taking an IApiServiceCreator from its provider and passing
 * it to ApiModule.INSTANCE.provideLegacyApi. The static provideLegacyApi lets code that already
 * holds a creator skip the provider.
 */
package com.dranelia.method.di.apis;

import com.dranelia.method.api.ApiInterface;
import com.dranelia.method.network.base.IApiServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiModule_ProvideLegacyApiFactory implements Factory<ApiInterface> {
  private final Provider<IApiServiceCreator> serviceCreatorProvider;

  private ApiModule_ProvideLegacyApiFactory(Provider<IApiServiceCreator> serviceCreatorProvider) {
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  @Override
  public ApiInterface get() {
    // Each get() fetches the creator afresh and calls the module again. If the module returns
    // null, checkNotNullFromProvides throws instead of passing the null on to the caller.
    return provideLegacyApi(serviceCreatorProvider.get());
  }

  public static ApiModule_ProvideLegacyApiFactory create(
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    return new ApiModule_ProvideLegacyApiFactory(serviceCreatorProvider);
  }

  public static ApiInterface provideLegacyApi(IApiServiceCreator serviceCreator) {
    return Preconditions.checkNotNullFromProvides(ApiModule.INSTANCE.provideLegacyApi(serviceCreator));
  }
}
