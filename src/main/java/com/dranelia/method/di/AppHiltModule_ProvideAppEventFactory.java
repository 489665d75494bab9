/*
 * Dagger factory for AppEvent that needs no dependencies, so one shared factory object serves
 * every create call.
 */
package com.dranelia.method.di;

import com.dranelia.method.event.AppEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppHiltModule_ProvideAppEventFactory implements Factory<AppEvent> {
  @Override
  public AppEvent get() {
    return provideAppEvent();
  }

  public static AppHiltModule_ProvideAppEventFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppEvent provideAppEvent() {
    return Preconditions.checkNotNullFromProvides(AppHiltModule.INSTANCE.provideAppEvent());
  }

  private static final class InstanceHolder {
    /**
     * Lazy holder: INSTANCE is built when InstanceHolder is first touched, on the first create
     * call, and JVM class initialisation makes that thread-safe.
     */
    static final AppHiltModule_ProvideAppEventFactory INSTANCE = new AppHiltModule_ProvideAppEventFactory();
  }
}
