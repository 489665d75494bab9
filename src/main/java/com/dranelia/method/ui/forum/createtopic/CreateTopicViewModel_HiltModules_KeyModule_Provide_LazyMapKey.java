/*
 * Holds the class name used as the lazy map key for the key-module binding.
 */
package com.dranelia.method.ui.forum.createtopic;

public final class CreateTopicViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CreateTopicViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.forum.createtopic.CreateTopicViewModel";
}
