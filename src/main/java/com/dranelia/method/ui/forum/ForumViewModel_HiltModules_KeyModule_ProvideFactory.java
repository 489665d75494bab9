/*
 * Supplies KeyModule's true flag through one shared factory instance; get() and provide() both
 * delegate to KeyModule.provide().
 */
package com.dranelia.method.ui.forum;

import dagger.internal.Factory;

public final class ForumViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForumViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization runs once, on first create(), so every caller shares this instance.
   */
  private static final class InstanceHolder {
    static final ForumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
