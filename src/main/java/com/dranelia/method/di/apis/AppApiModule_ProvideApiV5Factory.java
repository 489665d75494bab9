/*
 * Binds ApiV5 by pulling an IApiServiceCreator from its provider, passing it to
 * AppApiModule.INSTANCE.provideApiV5 and rejecting a null result.
 */
package com.dranelia.method.di.apis;

import com.dranelia.method.data.remote.ApiV5;
import com.dranelia.method.network.base.IApiServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppApiModule_ProvideApiV5Factory implements Factory<ApiV5> {
  private final Provider<IApiServiceCreator> serviceCreatorProvider;

  private AppApiModule_ProvideApiV5Factory(Provider<IApiServiceCreator> serviceCreatorProvider) {
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  @Override
  public ApiV5 get() {
    return provideApiV5(serviceCreatorProvider.get());
  }

  // The constructor is private, so create() is the only way to get this factory. create() only
  // stores the provider and does not call it, so no creator is resolved until get() runs.
  public static AppApiModule_ProvideApiV5Factory create(
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    return new AppApiModule_ProvideApiV5Factory(serviceCreatorProvider);
  }

  public static ApiV5 provideApiV5(IApiServiceCreator serviceCreator) {
    return Preconditions.checkNotNullFromProvides(AppApiModule.INSTANCE.provideApiV5(serviceCreator));
  }
}
