/*
 * Holds the view model's fully qualified class name as a lazy map key string.
 */
package com.dranelia.method.ui.forum.profile;

public final class TopicProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static TopicProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.forum.profile.TopicProfileViewModel";
}
