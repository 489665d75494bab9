/*
 * Stores ExploreViewModel's fully qualified class name as text for the binds entry's key.
 */
package com.dranelia.method.ui.learn;

public final class ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.learn.ExploreViewModel";
}
