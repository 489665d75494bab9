/*
 * Supplies the boolean marker from KeyModule.provide through a single shared factory instance.
 */
package com.dranelia.method.ui.forum.forumDetails;

import dagger.internal.Factory;

public final class TopicsByTagViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * The holder class creates INSTANCE on first access, so every call returns the same object.
   */
  public static TopicsByTagViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates straight to the module, so the result is always true.
   */
  public static boolean provide() {
    return TopicsByTagViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TopicsByTagViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopicsByTagViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
