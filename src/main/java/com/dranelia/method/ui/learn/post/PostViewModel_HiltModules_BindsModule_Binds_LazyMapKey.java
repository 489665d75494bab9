/*
 * Holds PostViewModel's fully qualified name as the string key for BindsModule's map entry.
 */
package com.dranelia.method.ui.learn.post;

public final class PostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.learn.post.PostViewModel";

  static PostViewModel keepFieldType;
}
