/*
 * Dagger factory for AppDataStore built from two providers: on each get call the Context provider
 * is read first and then the Gson provider, and both values go to the module's
 * provideAppDataStore.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.domain.common.AppDataStore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppHiltModule_ProvideAppDataStoreFactory implements Factory<AppDataStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private AppHiltModule_ProvideAppDataStoreFactory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppDataStore get() {
    return provideAppDataStore(appContextProvider.get(), gsonProvider.get());
  }

  public static AppHiltModule_ProvideAppDataStoreFactory create(
      Provider<Context> appContextProvider, Provider<Gson> gsonProvider) {
    return new AppHiltModule_ProvideAppDataStoreFactory(appContextProvider, gsonProvider);
  }

  public static AppDataStore provideAppDataStore(Context appContext, Gson gson) {
    // A null return from the module becomes a NullPointerException here rather than being handed
    // to the injection site.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideAppDataStore(appContext, gson));
  }
}
