/*
 * Exposes KeyModule's Boolean marker to Dagger as a factory. create always returns one shared
 * instance, which the nested holder class builds on first use. get and provide both forward to
 * KeyModule.provide, so every call yields true.
 */
package com.dranelia.method.ui.profile.subscriptions;

import dagger.internal.Factory;

public final class ProfileSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProfileSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProfileSubscriptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until create first loads it, and class
   * initialisation guarantees it is built only once.
   */
  private static final class InstanceHolder {
    static final ProfileSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileSubscriptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
