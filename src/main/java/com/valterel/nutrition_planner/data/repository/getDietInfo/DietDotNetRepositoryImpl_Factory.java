/*
 * Supplies DietDotNetRepositoryImpl objects to Dagger. create wraps one NPDraneliaDotNetApi
 * provider, and each get reads it and hands the value to newInstance, which constructs the
 * repository.
 */
package com.valterel.nutrition_planner.data.repository.getDietInfo;

import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DietDotNetRepositoryImpl_Factory implements Factory<DietDotNetRepositoryImpl> {
  private final Provider<NPDraneliaDotNetApi> apiProvider;

  private DietDotNetRepositoryImpl_Factory(Provider<NPDraneliaDotNetApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DietDotNetRepositoryImpl get() {
    // Each call builds a new repository, while reuse of the API object is left to the provider.
    return newInstance(apiProvider.get());
  }

  public static DietDotNetRepositoryImpl_Factory create(
      Provider<NPDraneliaDotNetApi> apiProvider) {
    return new DietDotNetRepositoryImpl_Factory(apiProvider);
  }

  public static DietDotNetRepositoryImpl newInstance(NPDraneliaDotNetApi api) {
    return new DietDotNetRepositoryImpl(api);
  }
}
