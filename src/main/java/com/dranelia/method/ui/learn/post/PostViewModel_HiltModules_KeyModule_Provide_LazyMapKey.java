/*
 * Holds PostViewModel's fully qualified name as the string key for KeyModule's map entry.
 */
package com.dranelia.method.ui.learn.post;

public final class PostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.learn.post.PostViewModel";

  static PostViewModel keepFieldType;
}
