/*
 * Stores the view model's fully qualified class name as text for the key-module entry's lazy class
 * key.
 */
package com.dranelia.method.ui.intro.fragment.step4.step41;

public final class IntroStep41ViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IntroStep41ViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.intro.fragment.step4.step41.IntroStep41ViewModel";
}
