/*
 * Records IntroStep1ViewModel's class name as a string, matching the lazy class key of the
 * KeyModule map entry.
 */
package com.dranelia.method.ui.intro.fragment.step1;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntroStep1ViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.intro.fragment.step1.IntroStep1ViewModel";

  // keep the type usage for ProGuard
  static IntroStep1ViewModel keepFieldType;
}
