/*
 * Supplies a HomeRepository to Dagger from a DraneliaApi, a DraneliaDotNetApi, an
 * ApiErrorConverter and a DbClient. The factory holds providers for these and resolves them only
 * inside get(), which hands the values to the static provideDashboardRepository. That static
 * method can also be called directly when the four values are already at hand.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.dashboard.HomeRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link HomeRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideDashboardRepositoryFactory implements Factory<HomeRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DbClient> dbProvider;

  // Private, so instances come only from create().
  private RepositoryHiltModule_ProvideDashboardRepositoryFactory(
      Provider<DraneliaApi> draneliaApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<DbClient> dbProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public HomeRepository get() {
    // Each call resolves all four providers again and calls the module again; no HomeRepository is
    // kept in this class.
    return provideDashboardRepository(draneliaApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get(), dbProvider.get());
  }

  public static RepositoryHiltModule_ProvideDashboardRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<DbClient> dbProvider) {
    return new RepositoryHiltModule_ProvideDashboardRepositoryFactory(draneliaApiProvider, dotNetApiProvider, apiErrorConverterProvider, dbProvider);
  }

  public static HomeRepository provideDashboardRepository(DraneliaApi draneliaApi,
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter, DbClient db) {
    // The module is reached through its single INSTANCE; a null return from it ends in a
    // NullPointerException rather than a null HomeRepository.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideDashboardRepository(draneliaApi, dotNetApi, apiErrorConverter, db));
  }
}
