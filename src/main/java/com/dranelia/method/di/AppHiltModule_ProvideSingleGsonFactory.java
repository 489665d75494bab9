/*
 * Dagger factory for the Gson from the module's provideSingleGson, a binding method distinct from
 * provideGson; it takes no dependencies and is shared through a holder class.
 */
package com.dranelia.method.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideSingleGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideSingleGson();
  }

  public static AppHiltModule_ProvideSingleGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideSingleGson() {
    // A null from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideSingleGson());
  }

  private static final class InstanceHolder {
    static final AppHiltModule_ProvideSingleGsonFactory INSTANCE = new AppHiltModule_ProvideSingleGsonFactory();
  }
}
