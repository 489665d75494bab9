/*
 * Supplies a FoodRepository for Dagger by handing a RepositoryModule two API objects, one
 * NPDraneliaApi and one NPDraneliaDotNetApi. create stores the module and both providers, get
 * pulls a fresh value from each provider, and the static provideFoodRepository calls the module
 * and rejects a null result. Nothing is cached here, so each get call runs the module method
 * again.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.remote.NPDraneliaApi;
import com.valterel.nutrition_planner.data.repository.food.FoodRepository;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryModule_ProvideFoodRepositoryFactory implements Factory<FoodRepository> {
  private final RepositoryModule module;

  private final Provider<NPDraneliaApi> draneliaApiProvider;

  private final Provider<NPDraneliaDotNetApi> dotNetApiProvider;

  private RepositoryModule_ProvideFoodRepositoryFactory(RepositoryModule module,
      Provider<NPDraneliaApi> draneliaApiProvider, Provider<NPDraneliaDotNetApi> dotNetApiProvider) {
    this.module = module;
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public FoodRepository get() {
    // Both API providers are resolved on each call, dranelia first and then dot-net, before the
    // module method runs.
    return provideFoodRepository(module, draneliaApiProvider.get(), dotNetApiProvider.get());
  }

  /**
   * Only stores its arguments; no provider is touched until get is called, so a provider that
   * cannot yet build does not fail here.
   */
  public static RepositoryModule_ProvideFoodRepositoryFactory create(RepositoryModule module,
      Provider<NPDraneliaApi> draneliaApiProvider, Provider<NPDraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryModule_ProvideFoodRepositoryFactory(module, draneliaApiProvider, dotNetApiProvider);
  }

  public static FoodRepository provideFoodRepository(RepositoryModule instance,
      NPDraneliaApi draneliaApi, NPDraneliaDotNetApi dotNetApi) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here rather than passing null to whoever injects FoodRepository.
    return Preconditions.checkNotNullFromProvides(instance.provideFoodRepository(draneliaApi, dotNetApi));
  }
}
