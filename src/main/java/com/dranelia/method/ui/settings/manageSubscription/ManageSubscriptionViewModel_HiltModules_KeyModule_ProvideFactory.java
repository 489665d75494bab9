/*
 * Supplies KeyModule's constant true flag to Dagger as a Factory of Boolean.
 */
package com.dranelia.method.ui.settings.manageSubscription;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  // Returns one shared instance, created on first access by the holder class's static initializer.
  public static ManageSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Delegates to KeyModule.provide, so the module stays the only place the value is defined.
  public static boolean provide() {
    return ManageSubscriptionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ManageSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
