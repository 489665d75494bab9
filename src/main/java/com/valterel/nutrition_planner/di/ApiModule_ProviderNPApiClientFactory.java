/*
 * Supplies NPApiClient by routing get() through the static providerNPApiClient, which calls
 * ApiModule.providerNPApiClient with no other dependency and keeps no result between calls.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.utils.NPApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProviderNPApiClientFactory implements Factory<NPApiClient> {
  private final ApiModule module;

  private ApiModule_ProviderNPApiClientFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public NPApiClient get() {
    return providerNPApiClient(module);
  }

  public static ApiModule_ProviderNPApiClientFactory create(ApiModule module) {
    return new ApiModule_ProviderNPApiClientFactory(module);
  }

  public static NPApiClient providerNPApiClient(ApiModule instance) {
    // A null return from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerNPApiClient());
  }
}
