/*
 * Supplies a LocalProgramRepository from a single DbClient by calling
 * RepositoryModule.INSTANCE.provideLocalProgramRepository$app_productionRelease. That suffixed
 * name is how a Kotlin internal member appears to Java code, so the call here must match it
 * exactly.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.data.DbClient;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RepositoryModule_ProvideLocalProgramRepository$app_productionReleaseFactory implements Factory<LocalProgramRepository> {
  private final Provider<DbClient> dbClientProvider;

  private RepositoryModule_ProvideLocalProgramRepository$app_productionReleaseFactory(
      Provider<DbClient> dbClientProvider) {
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public LocalProgramRepository get() {
    // The DbClient is fetched from its provider on every call, and the module is called again each
    // time. A null result throws instead of being returned.
    return provideLocalProgramRepository$app_productionRelease(dbClientProvider.get());
  }

  public static RepositoryModule_ProvideLocalProgramRepository$app_productionReleaseFactory create(
      Provider<DbClient> dbClientProvider) {
    return new RepositoryModule_ProvideLocalProgramRepository$app_productionReleaseFactory(dbClientProvider);
  }

  public static LocalProgramRepository provideLocalProgramRepository$app_productionRelease(
      DbClient dbClient) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideLocalProgramRepository$app_productionRelease(dbClient));
  }
}
