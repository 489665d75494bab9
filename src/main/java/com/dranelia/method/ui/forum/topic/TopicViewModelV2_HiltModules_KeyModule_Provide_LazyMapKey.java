/*
 * Holds the class-name string used as the lazy map key for KeyModule.provide.
 */
package com.dranelia.method.ui.forum.topic;

public final class TopicViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.forum.topic.TopicViewModelV2";

  static TopicViewModelV2 keepFieldType;
}
