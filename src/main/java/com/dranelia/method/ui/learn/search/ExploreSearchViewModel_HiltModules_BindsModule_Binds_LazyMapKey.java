/*
 * Holds ExploreSearchViewModel's fully qualified name as the string key for BindsModule's map
 * entry.
 */
package com.dranelia.method.ui.learn.search;

public final class ExploreSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.learn.search.ExploreSearchViewModel";

  static ExploreSearchViewModel keepFieldType;
}
