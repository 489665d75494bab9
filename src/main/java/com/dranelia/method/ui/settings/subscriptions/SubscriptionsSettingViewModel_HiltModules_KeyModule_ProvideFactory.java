/*
 * Exposes KeyModule.provide to Dagger as a Factory of Boolean, sharing one factory object because
 * the value is constant.
 */
package com.dranelia.method.ui.settings.subscriptions;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SubscriptionsSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to Boolean here.
    return provide();
  }

  public static SubscriptionsSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the single holder instance; no new factory is created per call.
    return InstanceHolder.INSTANCE;
  }

  // Static shortcut that delegates straight to the module, so callers can read the value without a
  // factory object.
  public static boolean provide() {
    return SubscriptionsSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SubscriptionsSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionsSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
