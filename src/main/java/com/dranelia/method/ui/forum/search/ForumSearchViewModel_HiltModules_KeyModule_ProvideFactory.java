/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() returns the boxed true that provide()
 * yields, and create() always returns one shared instance.
 */
package com.dranelia.method.ui.forum.search;

import dagger.internal.Factory;

public final class ForumSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForumSearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForumSearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final ForumSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForumSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
