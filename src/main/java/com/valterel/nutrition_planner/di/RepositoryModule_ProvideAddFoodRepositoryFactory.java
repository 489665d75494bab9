/*
 * get() resolves an NPDraneliaDotNetApi from apiProvider and passes it to
 * RepositoryModule.provideAddFoodRepository through the static provideAddFoodRepository, which
 * callers can also use directly with an API they already hold.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.food.AddFoodRepository;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AddFoodRepository from RepositoryModule, backed by NPDraneliaDotNetApi.
 */
public final class RepositoryModule_ProvideAddFoodRepositoryFactory implements Factory<AddFoodRepository> {
  private final RepositoryModule module;

  private final Provider<NPDraneliaDotNetApi> apiProvider;

  private RepositoryModule_ProvideAddFoodRepositoryFactory(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public AddFoodRepository get() {
    // The API is fetched on every call, so the scoping of the NPDraneliaDotNetApi binding decides
    // whether repositories share one client.
    return provideAddFoodRepository(module, apiProvider.get());
  }

  public static RepositoryModule_ProvideAddFoodRepositoryFactory create(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    return new RepositoryModule_ProvideAddFoodRepositoryFactory(module, apiProvider);
  }

  public static AddFoodRepository provideAddFoodRepository(RepositoryModule instance,
      NPDraneliaDotNetApi api) {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAddFoodRepository(api));
  }
}
