/*
 * Records IntroStep3ViewModel's class name as a string, matching the lazy class key of the
 * KeyModule map entry.
 */
package com.dranelia.method.ui.intro.fragment.step3;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntroStep3ViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.intro.fragment.step3.IntroStep3ViewModel";

  // keep the type usage for ProGuard
  static IntroStep3ViewModel keepFieldType;
}
