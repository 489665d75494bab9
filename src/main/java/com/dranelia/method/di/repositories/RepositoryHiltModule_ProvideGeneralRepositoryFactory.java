/*
 * Provides a GeneralRepository to Dagger from a DbClient, a DraneliaApi, an ApiErrorConverter and
 * a DraneliaDotNetApi. get() resolves the four providers and passes their values to the static
 * provideGeneralRepository, which forwards them to the module and rejects null.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link GeneralRepository} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideGeneralRepositoryFactory implements Factory<GeneralRepository> {
  private final Provider<DbClient> dbProvider;

  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryHiltModule_ProvideGeneralRepositoryFactory(Provider<DbClient> dbProvider,
      Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    this.dbProvider = dbProvider;
    this.draneliaApiProvider = draneliaApiProvider;
    this.apiErrorConverterProvider = apiErrorConverterProvider;
    this.dotNetApiProvider = dotNetApiProvider;
  }

  @Override
  public GeneralRepository get() {
    // Resolves the DbClient first, then DraneliaApi, ApiErrorConverter and DraneliaDotNetApi; a
    // new module call happens on every get().
    return provideGeneralRepository(dbProvider.get(), draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryHiltModule_ProvideGeneralRepositoryFactory create(
      Provider<DbClient> dbProvider, Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    // Wraps the four providers without calling them, so no dependency is built until get().
    return new RepositoryHiltModule_ProvideGeneralRepositoryFactory(dbProvider, draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static GeneralRepository provideGeneralRepository(DbClient db, DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // A null from the module ends in a NullPointerException, so callers never get a null
    // GeneralRepository.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideGeneralRepository(db, draneliaApi, apiErrorConverter, dotNetApi));
  }
}
