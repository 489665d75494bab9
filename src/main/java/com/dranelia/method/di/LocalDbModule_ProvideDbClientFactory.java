/*
 * Dagger factory for DbClient, which depends on the database rather than on a Context: each get
 * first resolves a DraneliaDatabase from its provider, then passes it to the module's
 * provideDbClient.
 */
package com.dranelia.method.di;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.data.local.DraneliaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalDbModule_ProvideDbClientFactory implements Factory<DbClient> {
  private final Provider<DraneliaDatabase> databaseProvider;

  private LocalDbModule_ProvideDbClientFactory(Provider<DraneliaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DbClient get() {
    return provideDbClient(databaseProvider.get());
  }

  public static LocalDbModule_ProvideDbClientFactory create(
      Provider<DraneliaDatabase> databaseProvider) {
    return new LocalDbModule_ProvideDbClientFactory(databaseProvider);
  }

  public static DbClient provideDbClient(DraneliaDatabase database) {
    // A null client from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(LocalDbModule.INSTANCE.provideDbClient(database));
  }
}
