/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() returns the boxed true from provide(),
 * and create() always returns one shared instance.
 */
package com.dranelia.method.ui.forum.topic;

import dagger.internal.Factory;

public final class TopicViewModelV2_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TopicViewModelV2_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TopicViewModelV2_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder once, on the first create() call.
   */
  private static final class InstanceHolder {
    static final TopicViewModelV2_HiltModules_KeyModule_ProvideFactory INSTANCE = new TopicViewModelV2_HiltModules_KeyModule_ProvideFactory();
  }
}
