/*
 * Holds the class name used as the lazy map key for ForumSubscribeViewModel's ViewModel binding.
 */
package com.dranelia.method.ui.forum.firstSubscribe;

public final class ForumSubscribeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ForumSubscribeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.forum.firstSubscribe.ForumSubscribeViewModel";
}
