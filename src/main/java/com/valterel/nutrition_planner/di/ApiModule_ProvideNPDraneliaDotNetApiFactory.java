/*
 * Builds an NPDraneliaDotNetApi by fetching an IApiServiceCreator from the stored provider and
 * passing it to ApiModule.provideNPDraneliaDotNetApi. The constructor is private, so code outside
 * the class obtains a factory only through the static create().
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;
import com.dranelia.method.network.base.IApiServiceCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies NPDraneliaDotNetApi through ApiModule. It depends on the same IApiServiceCreator type as
 * NPDraneliaApi, and each get() calls the module method again.
 */
public final class ApiModule_ProvideNPDraneliaDotNetApiFactory implements Factory<NPDraneliaDotNetApi> {
  private final ApiModule module;

  private final Provider<IApiServiceCreator> serviceCreatorProvider;

  private ApiModule_ProvideNPDraneliaDotNetApiFactory(ApiModule module,
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    this.module = module;
    this.serviceCreatorProvider = serviceCreatorProvider;
  }

  @Override
  public NPDraneliaDotNetApi get() {
    // The creator provider is queried on every get(), so its own scoping decides whether the same
    // creator is reused across calls.
    return provideNPDraneliaDotNetApi(module, serviceCreatorProvider.get());
  }

  public static ApiModule_ProvideNPDraneliaDotNetApiFactory create(ApiModule module,
      Provider<IApiServiceCreator> serviceCreatorProvider) {
    return new ApiModule_ProvideNPDraneliaDotNetApiFactory(module, serviceCreatorProvider);
  }

  public static NPDraneliaDotNetApi provideNPDraneliaDotNetApi(ApiModule instance,
      IApiServiceCreator serviceCreator) {
    // A null result from the module method fails here with a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideNPDraneliaDotNetApi(serviceCreator));
  }
}
