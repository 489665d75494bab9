/*
 * Supplies KeyModule's boolean map entry to Dagger. get boxes the value from provide, which
 * delegates to VerticalChartsViewModel_HiltModules.KeyModule.provide and therefore returns true.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerticalChartsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static VerticalChartsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One stateless shared instance is enough. InstanceHolder defers creating it until the first
    // call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return VerticalChartsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final VerticalChartsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VerticalChartsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
