/*
 * Supplies a DietRepository for Dagger by passing one NPDraneliaDotNetApi to
 * RepositoryModule.provideGetDietRepository. create keeps the module and the API provider, and get
 * resolves the API and calls the static method. That method checks that the module did not return
 * null. Each get call builds a new result, since nothing is stored.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Second DietRepository source. It differs from the Php one in the module method it calls and in
 * needing NPDraneliaDotNetApi.
 */
public final class RepositoryModule_ProvideGetDietRepositoryFactory implements Factory<DietRepository> {
  private final RepositoryModule module;

  /**
   * Read only inside get, so the API is resolved once for every DietRepository built and never at
   * construction.
   */
  private final Provider<NPDraneliaDotNetApi> apiProvider;

  private RepositoryModule_ProvideGetDietRepositoryFactory(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public DietRepository get() {
    // The API is fetched before the module method runs, so a failing API provider stops the call
    // before the module is reached.
    return provideGetDietRepository(module, apiProvider.get());
  }

  public static RepositoryModule_ProvideGetDietRepositoryFactory create(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    return new RepositoryModule_ProvideGetDietRepositoryFactory(module, apiProvider);
  }

  public static DietRepository provideGetDietRepository(RepositoryModule instance,
      NPDraneliaDotNetApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetDietRepository(api));
  }
}
