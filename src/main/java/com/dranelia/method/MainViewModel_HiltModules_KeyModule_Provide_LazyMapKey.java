/*
 * Holds the MainViewModel class name as the string key for KeyModule's map entry.
 */
package com.dranelia.method;

public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.MainViewModel";
}
