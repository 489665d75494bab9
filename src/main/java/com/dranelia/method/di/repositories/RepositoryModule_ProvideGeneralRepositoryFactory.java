/*
 * Supplies a GeneralRepository built from a DbClient, a DraneliaApi, an ApiErrorConverter and a
 * DraneliaDotNetApi. It resolves each stored provider and calls
 * RepositoryModule.INSTANCE.provideGeneralRepository. Here the DbClient comes first in every
 * parameter list, so the constructor, create(), get() and the static provideGeneralRepository all
 * share that order.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.DbClient;
import com.dranelia.method.data.remote.DraneliaApi;
import com.dranelia.method.data.remote.DraneliaDotNetApi;
import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.network.base.ApiErrorConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings("cast")
public final class RepositoryModule_ProvideGeneralRepositoryFactory implements Factory<GeneralRepository> {
  private final Provider<DbClient> dbProvider;

  private final Provider<DraneliaApi> draneliaApiProvider;

  private final Provider<ApiErrorConverter> apiErrorConverterProvider;

  private final Provider<DraneliaDotNetApi> dotNetApiProvider;

  private RepositoryModule_ProvideGeneralRepositoryFactory(Provider<DbClient> dbProvider,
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
    // The DbClient provider is asked first, then draneliaApi, the converter and dotNetApi. Each
    // call repeats every lookup and the module call.
    return provideGeneralRepository(dbProvider.get(), draneliaApiProvider.get(), apiErrorConverterProvider.get(), dotNetApiProvider.get());
  }

  public static RepositoryModule_ProvideGeneralRepositoryFactory create(Provider<DbClient> dbProvider,
      Provider<DraneliaApi> draneliaApiProvider,
      Provider<ApiErrorConverter> apiErrorConverterProvider,
      Provider<DraneliaDotNetApi> dotNetApiProvider) {
    return new RepositoryModule_ProvideGeneralRepositoryFactory(dbProvider, draneliaApiProvider, apiErrorConverterProvider, dotNetApiProvider);
  }

  public static GeneralRepository provideGeneralRepository(DbClient db, DraneliaApi draneliaApi,
      ApiErrorConverter apiErrorConverter, DraneliaDotNetApi dotNetApi) {
    // checkNotNullFromProvides turns a null module result into an exception, so get() never
    // returns null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideGeneralRepository(db, draneliaApi, apiErrorConverter, dotNetApi));
  }
}
