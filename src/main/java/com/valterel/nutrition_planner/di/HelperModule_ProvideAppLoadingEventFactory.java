/*
 * Supplies AppLoadingEvent from HelperModule by forwarding get() to the static
 * provideAppLoadingEvent, which needs no other dependency.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.base.AppLoadingEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HelperModule_ProvideAppLoadingEventFactory implements Factory<AppLoadingEvent> {
  private final HelperModule module;

  private HelperModule_ProvideAppLoadingEventFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public AppLoadingEvent get() {
    // No instance is kept here, so sharing one event object depends on HelperModule or an outer
    // scope.
    return provideAppLoadingEvent(module);
  }

  public static HelperModule_ProvideAppLoadingEventFactory create(HelperModule module) {
    return new HelperModule_ProvideAppLoadingEventFactory(module);
  }

  public static AppLoadingEvent provideAppLoadingEvent(HelperModule instance) {
    // A null from the module fails with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAppLoadingEvent());
  }
}
