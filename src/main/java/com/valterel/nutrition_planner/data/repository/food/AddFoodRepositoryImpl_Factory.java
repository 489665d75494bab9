/*
 * Supplies AddFoodRepositoryImpl objects to Dagger from a single NPDraneliaDotNetApi provider.
 * create wraps the provider, and each get reads it and passes the value to newInstance, which
 * constructs the repository.
 */
package com.valterel.nutrition_planner.data.repository.food;

import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddFoodRepositoryImpl_Factory implements Factory<AddFoodRepositoryImpl> {
  private final Provider<NPDraneliaDotNetApi> apiProvider;

  private AddFoodRepositoryImpl_Factory(Provider<NPDraneliaDotNetApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AddFoodRepositoryImpl get() {
    // A new repository is built on every call, while the provider alone decides whether the API
    // object is shared.
    return newInstance(apiProvider.get());
  }

  public static AddFoodRepositoryImpl_Factory create(
      Provider<NPDraneliaDotNetApi> apiProvider) {
    return new AddFoodRepositoryImpl_Factory(apiProvider);
  }

  public static AddFoodRepositoryImpl newInstance(NPDraneliaDotNetApi api) {
    return new AddFoodRepositoryImpl(api);
  }
}
