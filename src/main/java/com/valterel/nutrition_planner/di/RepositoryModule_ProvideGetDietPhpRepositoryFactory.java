/*
 * Supplies a DietRepository for Dagger by calling RepositoryModule.provideGetDietPhpRepository,
 * which takes no arguments. The factory holds only the module, and each get call asks the module
 * again because nothing is cached here.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvideGetDietPhpRepositoryFactory implements Factory<DietRepository> {
  private final RepositoryModule module;

  private RepositoryModule_ProvideGetDietPhpRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public DietRepository get() {
    return provideGetDietPhpRepository(module);
  }

  public static RepositoryModule_ProvideGetDietPhpRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideGetDietPhpRepositoryFactory(module);
  }

  public static DietRepository provideGetDietPhpRepository(RepositoryModule instance) {
    // A null return from the module raises a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGetDietPhpRepository());
  }
}
