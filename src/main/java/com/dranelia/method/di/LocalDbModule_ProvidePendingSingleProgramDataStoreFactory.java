/*
 * Dagger factory for a DataStore holding PendingSingleProgramData; create keeps a Context
 * provider, and each get reads the Context and passes it to the module's
 * providePendingSingleProgramDataStore.
 */
package com.dranelia.method.di;

import android.content.Context;

import androidx.datastore.core.DataStore;

import com.dranelia.method.model.payment.PendingSingleProgramData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalDbModule_ProvidePendingSingleProgramDataStoreFactory implements Factory<DataStore<PendingSingleProgramData>> {
  private final Provider<Context> appContextProvider;

  private LocalDbModule_ProvidePendingSingleProgramDataStoreFactory(
      Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<PendingSingleProgramData> get() {
    // Nothing is resolved at construction, so the Context is needed only once get is called.
    return providePendingSingleProgramDataStore(appContextProvider.get());
  }

  public static LocalDbModule_ProvidePendingSingleProgramDataStoreFactory create(
      Provider<Context> appContextProvider) {
    return new LocalDbModule_ProvidePendingSingleProgramDataStoreFactory(appContextProvider);
  }

  public static DataStore<PendingSingleProgramData> providePendingSingleProgramDataStore(
      Context appContext) {
    // A null from the module throws NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(LocalDbModule.INSTANCE.providePendingSingleProgramDataStore(appContext));
  }
}
