/*
 * Holds the class-name string used as the lazy map key for KeyModule.provide.
 */
package com.dranelia.method.ui.forum.search;

public final class ForumSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "com.dranelia.method.ui.forum.search.ForumSearchViewModel";

  static ForumSearchViewModel keepFieldType;
}
