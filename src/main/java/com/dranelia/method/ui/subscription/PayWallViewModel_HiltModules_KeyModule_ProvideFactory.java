/*
 * Supplies the constant true contributed by KeyModule, delegating each get() to the static
 * provide. create always returns one shared instance, built on first use through the holder class.
 */
package com.dranelia.method.ui.subscription;

import dagger.internal.Factory;

public final class PayWallViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PayWallViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PayWallViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PayWallViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayWallViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
