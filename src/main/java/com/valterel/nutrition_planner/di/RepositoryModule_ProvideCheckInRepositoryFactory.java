/*
 * Builds a CheckInRepository by taking an NPDraneliaDotNetApi from apiProvider and handing it to
 * RepositoryModule.provideCheckInRepository. The static method of the same name makes the call and
 * the null check, so it works without a factory object.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.checkin.CheckInRepository;
import com.valterel.nutrition_planner.utils.NPDraneliaDotNetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies CheckInRepository from RepositoryModule, backed by NPDraneliaDotNetApi.
 */
public final class RepositoryModule_ProvideCheckInRepositoryFactory implements Factory<CheckInRepository> {
  private final RepositoryModule module;

  private final Provider<NPDraneliaDotNetApi> apiProvider;

  private RepositoryModule_ProvideCheckInRepositoryFactory(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public CheckInRepository get() {
    // The provider is asked for an API on each get(), and nothing from earlier calls is reused
    // here.
    return provideCheckInRepository(module, apiProvider.get());
  }

  public static RepositoryModule_ProvideCheckInRepositoryFactory create(RepositoryModule module,
      Provider<NPDraneliaDotNetApi> apiProvider) {
    return new RepositoryModule_ProvideCheckInRepositoryFactory(module, apiProvider);
  }

  public static CheckInRepository provideCheckInRepository(RepositoryModule instance,
      NPDraneliaDotNetApi api) {
    // A null repository from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckInRepository(api));
  }
}
