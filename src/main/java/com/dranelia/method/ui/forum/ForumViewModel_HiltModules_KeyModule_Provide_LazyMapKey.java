/*
 * Keeps the ForumViewModel type referenced and stores its class name as the map key string.
 */
package com.dranelia.method.ui.forum;

public final class ForumViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ForumViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.forum.ForumViewModel";
}
