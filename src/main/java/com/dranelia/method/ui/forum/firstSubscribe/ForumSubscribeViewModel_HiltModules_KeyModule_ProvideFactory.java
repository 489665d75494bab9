/*
 * Supplies the constant true flag for ForumSubscribeViewModel's key-module entry. create always
 * returns the same instance, held in a nested class that is initialized on first access, and get
 * boxes the result of KeyModule.provide.
 */
package com.dranelia.method.ui.forum.firstSubscribe;

import dagger.internal.Factory;

public final class ForumSubscribeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ForumSubscribeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ForumSubscribeViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ForumSubscribeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForumSubscribeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
