/*
 * Builds an NPDraneliaApi by passing the IApiServiceCreator taken from its provider into
 * ApiModule.provideNPDraneliaApi. The static create() stores the module and the provider, and
 * get() resolves the creator and hands both to the static provideNPDraneliaApi, which callers can
 * also use directly without a factory object.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi;
import com.dranelia.method.network.base.IApiServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies NPDraneliaApi through ApiModule. Each get() calls the module method again, so this class
 * keeps no instance between calls.
 */
public final class ApiModule_ProvideNPDraneliaApiFactory implements Factory<NPDraneliaApi> {
  private final ApiModule module;

  private final Provider<IApiServiceCreator> serviceCreatorProvider;

  private ApiModule_ProvideNPDraneliaApiFactory(ApiModule module,
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    this.module = module;
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  @Override
  public NPDraneliaApi get() {
    return provideNPDraneliaApi(module, serviceCreatorProvider.get());
  }

  public static ApiModule_ProvideNPDraneliaApiFactory create(ApiModule module,
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    return new ApiModule_ProvideNPDraneliaApiFactory(module, serviceCreatorProvider);
  }

  public static NPDraneliaApi provideNPDraneliaApi(ApiModule instance,
      IApiServiceCreator serviceCreator) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideNPDraneliaApi(serviceCreator));
  }
}
