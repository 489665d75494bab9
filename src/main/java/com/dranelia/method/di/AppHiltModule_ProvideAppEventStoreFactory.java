/*
 * Dependency-free Dagger factory for AppEventStore; get and the static provideAppEventStore both
 * call the module and reject a null result with NullPointerException.
 */
package com.dranelia.method.di;

import com.dranelia.method.domain.appEvent.AppEventStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideAppEventStoreFactory implements Factory<AppEventStore> {
  @Override
  public AppEventStore get() {
    return provideAppEventStore();
  }

  public static AppHiltModule_ProvideAppEventStoreFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppEventStore provideAppEventStore() {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideAppEventStore());
  }

  private static final class InstanceHolder {
    /**
     * Created once, on the first create call, through this holder class's initialisation.
     */
    static final AppHiltModule_ProvideAppEventStoreFactory INSTANCE = new AppHiltModule_ProvideAppEventStoreFactory();
  }
}
