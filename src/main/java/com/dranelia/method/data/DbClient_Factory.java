/*
 * create() stores a database provider, and each get() asks it for a DraneliaDatabase and passes
 * that to newInstance(), which calls the DbClient constructor.
 */
package com.dranelia.method.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a DbClient around the DraneliaDatabase taken from the provider at each get().
 */
public final class DbClient_Factory implements Factory<DbClient> {
  private final Provider<DraneliaDatabase> dbProvider;

  private DbClient_Factory(Provider<DraneliaDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DbClient get() {
    // A new DbClient is built on every call, so whether clients share one database depends on how
    // the provider was set up.
    return newInstance(dbProvider.get());
  }

  public static DbClient_Factory create(Provider<DraneliaDatabase> dbProvider) {
    return new DbClient_Factory(dbProvider);
  }

  public static DbClient newInstance(DraneliaDatabase db) {
    return new DbClient(db);
  }
}
