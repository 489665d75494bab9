/*
 * Dagger factory for KeyModule's boolean entry, shared as one instance because it holds no state
 * and always yields true.
 */
package com.dranelia.method.video_trimmer_compressor;

import dagger.internal.Factory;

public final class TrimVideoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TrimVideoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single holder instance instead of allocating a new factory per call.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TrimVideoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder so the instance is created on first use of create(), relying on the JVM's class
   * initialization for one-time setup.
   */
  private static final class InstanceHolder {
    static final TrimVideoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrimVideoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
