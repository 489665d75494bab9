/*
 * Records IntroStep2ViewModel's class name as a string, matching the lazy class key of the
 * BindsModule map entry.
 */
package com.dranelia.method.ui.intro.fragment.step2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class IntroStep2ViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.intro.fragment.step2.IntroStep2ViewModel";

  // keep the type usage for ProGuard
  static IntroStep2ViewModel keepFieldType;
}
