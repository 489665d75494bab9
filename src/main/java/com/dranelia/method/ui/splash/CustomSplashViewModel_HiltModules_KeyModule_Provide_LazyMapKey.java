/*
 * Holds the class-name string that keys KeyModule's map entry, plus a static field typed with
 * CustomSplashViewModel.
 */
package com.dranelia.method.ui.splash;

public final class CustomSplashViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static CustomSplashViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.splash.CustomSplashViewModel";
}
