/*
 * create keeps a provider for each of the two API clients. get reads both on every call and hands
 * them to newInstance, which calls the repository constructor.
 */
package com.valterel.nutrition_planner.data.repository.food;

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory for FoodRepositoryImpl, which needs both the NPDraneliaApi client and the
 * NPDraneliaDotNetApi client.
 */
public final class FoodRepositoryImpl_Factory implements Factory<FoodRepositoryImpl> {
  private final Provider<NPDraneliaApi> draneliaApiProvider;

  private final Provider<NPDraneliaDotNetApi> dotNetApiProvider;

  private FoodRepositoryImpl_Factory(Provider<NPDraneliaApi> draneliaApiProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public FoodRepositoryImpl get() {
    // The draneliaApi value is fetched before dotNetApi, matching the constructor's parameter
    // order, and each call returns a distinct repository.
    return newInstance(draneliaApiProvider.get(), dotNetApiProvider.get());
  }

  public static FoodRepositoryImpl_Factory create(Provider<NPDraneliaApi> draneliaApiProvider,
      Provider<NPDraneliaDotNetApi> dotNetApiProvider) {
    return new FoodRepositoryImpl_Factory(draneliaApiProvider, dotNetApiProvider);
  }

  /**
   * Static path that bypasses the providers, for callers that already have both clients in hand.
   */
  public static FoodRepositoryImpl newInstance(NPDraneliaApi draneliaApi,
      NPDraneliaDotNetApi dotNetApi) {
    return new FoodRepositoryImpl(draneliaApi, dotNetApi);
  }
}
