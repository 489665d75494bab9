/*
 * Dependency-free Dagger factory for the Gson returned by the module's provideGson, shared through
 * a single lazily created factory instance.
 */
package com.dranelia.method.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static AppHiltModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    // Null results from the module raise NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    static final AppHiltModule_ProvideGsonFactory INSTANCE = new AppHiltModule_ProvideGsonFactory();
  }
}
