/*
 * Hands out a DraneliaUpgradeVersionEvent by routing get() through the static
 * providerDraneliaUpgradeVersionEvent, which calls the module method that takes no arguments.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.event.DraneliaUpgradeVersionEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DraneliaUpgradeVersionEvent from ApiModule. It has no dependencies, so create() needs
 * only the module instance.
 */
public final class ApiModule_ProviderDraneliaUpgradeVersionEventFactory implements Factory<DraneliaUpgradeVersionEvent> {
  private final ApiModule module;

  private ApiModule_ProviderDraneliaUpgradeVersionEventFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public DraneliaUpgradeVersionEvent get() {
    // Each get() repeats the module call, so any reuse of one event object must come from
    // ApiModule or from a scope applied around this factory.
    return providerDraneliaUpgradeVersionEvent(module);
  }

  public static ApiModule_ProviderDraneliaUpgradeVersionEventFactory create(ApiModule module) {
    return new ApiModule_ProviderDraneliaUpgradeVersionEventFactory(module);
  }

  public static DraneliaUpgradeVersionEvent providerDraneliaUpgradeVersionEvent(ApiModule instance) {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providerDraneliaUpgradeVersionEvent());
  }
}
