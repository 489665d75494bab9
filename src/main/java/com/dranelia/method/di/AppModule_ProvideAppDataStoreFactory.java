/*
 * Supplies an AppDataStore by taking a Context and a Gson from their providers and passing both to
 * the module's provide method.
 */
package com.dranelia.method.di;

import android.content.Context;

import com.dranelia.method.domain.common.AppDataStore;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppDataStoreFactory implements Factory<AppDataStore> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private AppModule_ProvideAppDataStoreFactory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppDataStore get() {
    // Both providers are queried on each get, context first, then Gson, and the result is not
    // cached here.
    return provideAppDataStore(appContextProvider.get(), gsonProvider.get());
  }

  public static AppModule_ProvideAppDataStoreFactory create(
      Provider<Context> appContextProvider, Provider<Gson> gsonProvider) {
    return new AppModule_ProvideAppDataStoreFactory(appContextProvider, gsonProvider);
  }

  public static AppDataStore provideAppDataStore(Context appContext, Gson gson) {
    // A null from the module is rejected with a NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppDataStore(appContext, gson));
  }
}
