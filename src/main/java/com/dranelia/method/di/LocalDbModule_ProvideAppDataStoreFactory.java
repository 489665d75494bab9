/*
 * Dagger factory for a Preferences DataStore: create keeps a Context provider, and each get reads
 * the Context and hands it to the module's provideAppDataStore.
 */
package com.dranelia.method.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LocalDbModule_ProvideAppDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final Provider<Context> appContextProvider;

  private LocalDbModule_ProvideAppDataStoreFactory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideAppDataStore(appContextProvider.get());
  }

  public static LocalDbModule_ProvideAppDataStoreFactory create(
      Provider<Context> appContextProvider) {
    return new LocalDbModule_ProvideAppDataStoreFactory(appContextProvider);
  }

  public static DataStore<Preferences> provideAppDataStore(Context appContext) {
    // Although AppHiltModule has a method of the same name, this binding yields
    // DataStore<Preferences>, a different type; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(LocalDbModule.INSTANCE.provideAppDataStore(appContext));
  }
}
