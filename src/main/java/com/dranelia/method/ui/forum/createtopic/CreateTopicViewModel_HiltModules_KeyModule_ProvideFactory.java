/*
 * Supplies the constant true flag for CreateTopicViewModel's key-module entry. create returns one
 * shared instance, held in a nested class that is initialized on first access, and get boxes the
 * value from KeyModule.provide.
 */
package com.dranelia.method.ui.forum.createtopic;

import dagger.internal.Factory;

public final class CreateTopicViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateTopicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateTopicViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CreateTopicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateTopicViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
