/*
 * Stores ExploreViewModel's fully qualified class name as text for the key-module entry's key.
 */
package com.dranelia.method.ui.learn;

public final class ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.learn.ExploreViewModel";
}
