/*
 * Holds the view model's fully qualified class name as a lazy map key string.
 */
package com.dranelia.method.ui.forum.forumDetails;

public final class TopicsByTagViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TopicsByTagViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.forum.forumDetails.TopicsByTagViewModel";
}
