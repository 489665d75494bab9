/*
 * create stores a Context provider without reading it; each get reads the Context and asks the
 * module's provideDatabase for the database, with no caching in this factory.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.data.local.DraneliaDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies DraneliaDatabase from a Context.
 */
public final class LocalDbModule_ProvideDatabaseFactory implements Factory<DraneliaDatabase> {
  private final Provider<Context> contextProvider;

  private LocalDbModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DraneliaDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static LocalDbModule_ProvideDatabaseFactory create(
      Provider<Context> contextProvider) {
    return new LocalDbModule_ProvideDatabaseFactory(contextProvider);
  }

  public static DraneliaDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(LocalDbModule.INSTANCE.provideDatabase(context));
  }
}
