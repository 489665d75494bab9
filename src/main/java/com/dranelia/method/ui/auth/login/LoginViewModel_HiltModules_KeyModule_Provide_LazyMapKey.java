/*
 * Holds LoginViewModel's fully qualified name as a string, standing for the lazy class key used by
 * KeyModule's map binding.
 */
package com.dranelia.method.ui.auth.login;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.auth.login.LoginViewModel";

  static LoginViewModel keepFieldType;
}
