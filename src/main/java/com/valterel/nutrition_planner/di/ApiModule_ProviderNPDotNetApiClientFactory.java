/*
 * Supplies NPDotNetApiClient from ApiModule: create() wraps the module, and get() forwards to the
 * static providerNPDotNetApiClient.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.utils.NPDotNetApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProviderNPDotNetApiClientFactory implements Factory<NPDotNetApiClient> {
  private final ApiModule module;

  private ApiModule_ProviderNPDotNetApiClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public NPDotNetApiClient get() {
    // Nothing is stored, so each call reaches the module method again.
    return providerNPDotNetApiClient(module);
  }

  public static ApiModule_ProviderNPDotNetApiClientFactory create(ApiModule module) {
    return new ApiModule_ProviderNPDotNetApiClientFactory(module);
  }

  public static NPDotNetApiClient providerNPDotNetApiClient(ApiModule instance) {
    // A NullPointerException is thrown if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providerNPDotNetApiClient());
  }
}
