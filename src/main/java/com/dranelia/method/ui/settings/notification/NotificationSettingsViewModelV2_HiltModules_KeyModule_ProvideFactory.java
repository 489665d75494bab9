/*
 * Exposes KeyModule.provide to Dagger as a Factory of Boolean, using a single shared factory
 * object because the value never changes.
 */
package com.dranelia.method.ui.settings.notification;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class NotificationSettingsViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true from provide is autoboxed to Boolean here.
    return provide();
  }

  public static NotificationSettingsViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
    // Always returns the same holder instance rather than allocating a new factory.
    return InstanceHolder.INSTANCE;
  }

  // Static shortcut that delegates straight to the module, so callers can get the value without a
  // factory object.
  public static boolean provide() {
    return NotificationSettingsViewModelV2_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NotificationSettingsViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationSettingsViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
