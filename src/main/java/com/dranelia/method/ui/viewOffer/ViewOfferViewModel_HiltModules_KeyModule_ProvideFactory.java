/*
 * Supplies KeyModule's constant true as a boxed Boolean for the class-keyed entry. create returns
 * one shared stateless instance, which the holder class builds the first time it is used.
 */
package com.dranelia.method.ui.viewOffer;

import dagger.internal.Factory;

public final class ViewOfferViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ViewOfferViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ViewOfferViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ViewOfferViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ViewOfferViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
