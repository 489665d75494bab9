/*
 * Produces the HomeRepository binding through a module method named provideDashboardRepository.
 * get() resolves a DraneliaApi, a DraneliaDotNetApi, an ApiErrorConverter and a DbClient and hands
 * them to RepositoryModule.INSTANCE.provideDashboardRepository. The factory can only be built
 * through create(), which stores the providers without resolving them, so no dependency is touched
 * until get() runs.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.DbClient;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.dashboard.HomeRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideDashboardRepositoryFactory implements Factory<HomeRepository> {
  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DbClient> dbProvider;

  private RepositoryModule_ProvideDashboardRepositoryFactory(
      Provider<DraneliaApi> draneliaApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<DbClient> dbProvider) {
    this.draneliaApiProvider = draneliaApiProvider;
    this.dotNetApiProvider = dotNetApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dbProvider = dbProvider;
  }

  /**
   * Each call resolves all four providers anew and runs the module method again, so this factory
   * never reuses a HomeRepository between calls.
   */
  @Override
  public HomeRepository get() {
    // The argument order must match provideDashboardRepository: draneliaApi, dotNetApi, converter,
    // db. The four types all differ, so a swap fails to compile rather than misroutes.
    return provideDashboardRepository(draneliaApiProvider.get(), dotNetApiProvider.get(), apiErrorConverterProvider.get(), dbProvider.get());
  }

  /**
   * The constructor is private, which makes this the only entry point; it passes the providers
   * through in the same order it receives them.
   */
  public static RepositoryModule_ProvideDashboardRepositoryFactory create(
      Provider<DraneliaApi> draneliaApiProvider, Provider<DraneliaDotNetApi> dotNetApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider, Provider<DbClient> dbProvider) {
    return new RepositoryModule_ProvideDashboardRepositoryFactory(draneliaApiProvider, dotNetApiProvider, apiErrorConverterProvider, dbProvider);
  }

  public static HomeRepository provideDashboardRepository(DraneliaApi draneliaApi,
      DraneliaDotNetApi dotNetApi, ApiErrorConverter apiErrorConverter, DbClient db) {
    // checkNotNullFromProvides throws if provideDashboardRepository returns null, so a
    // HomeRepository from this factory is never null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideDashboardRepository(draneliaApi, dotNetApi, apiErrorConverter, db));
  }
}
