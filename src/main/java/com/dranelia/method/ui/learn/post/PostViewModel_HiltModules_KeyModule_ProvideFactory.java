/*
 * Supplies the constant true map value for PostViewModel's KeyModule entry by delegating to
 * KeyModule.provide, through one shared factory instance.
 */
package com.dranelia.method.ui.learn.post;

import dagger.internal.Factory;

public final class PostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PostViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class: the singleton is created when create first touches it, and class initialization
   * ensures only one instance exists.
   */
  private static final class InstanceHolder {
    static final PostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
