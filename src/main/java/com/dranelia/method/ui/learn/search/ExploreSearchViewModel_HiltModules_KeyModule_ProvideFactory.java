/*
 * Returns the constant true for ExploreSearchViewModel's KeyModule entry, reusing the single
 * factory instance that create hands out.
 */
package com.dranelia.method.ui.learn.search;

import dagger.internal.Factory;

public final class ExploreSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExploreSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExploreSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: the singleton is built when create first touches it, and class initialization
   * ensures one instance.
   */
  private static final class InstanceHolder {
    static final ExploreSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExploreSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
