/*
 * Serves as the Dagger factory for the KeyModule boolean binding of BarcodeScannerViewModel. The
 * get method boxes provide's result, and provide forwards to KeyModule.provide, which always
 * returns true.
 */
package com.valterel.nutrition_planner.createFood.scanner;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BarcodeScannerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BarcodeScannerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Stateless, so all callers share one instance; the holder class creates it lazily on first
    // reference.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Forwards to the module, so this factory and the module cannot disagree on the value.
    return BarcodeScannerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BarcodeScannerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BarcodeScannerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
