/*
 * Supplies a LocalProgramDataSource to Dagger from a single DbClient; the names speak of a local
 * program repository, but the type produced is LocalProgramDataSource. get() resolves the DbClient
 * and goes through the static method to the module's
 * provideLocalProgramRepository$app_productionRelease, and the static method rejects a null
 * result.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.data.local.program.LocalProgramDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * A {@link Factory} for {@link LocalProgramDataSource} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideLocalProgramRepository$app_productionReleaseFactory implements Factory<LocalProgramDataSource> {
  private final Provider<DbClient> dbClientProvider;

  private RepositoryHiltModule_ProvideLocalProgramRepository$app_productionReleaseFactory(
      Provider<DbClient> dbClientProvider) {
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public LocalProgramDataSource get() {
    // Each call looks up the DbClient again and calls the module again; nothing is kept in the
    // factory.
    return provideLocalProgramRepository$app_productionRelease(dbClientProvider.get());
  }

  public static RepositoryHiltModule_ProvideLocalProgramRepository$app_productionReleaseFactory create(
      Provider<DbClient> dbClientProvider) {
    return new RepositoryHiltModule_ProvideLocalProgramRepository$app_productionReleaseFactory(dbClientProvider);
  }

  public static LocalProgramDataSource provideLocalProgramRepository$app_productionRelease(
      DbClient dbClient) {
    // Throws NullPointerException on a null module result.
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideLocalProgramRepository$app_productionRelease(dbClient));
  }
}
