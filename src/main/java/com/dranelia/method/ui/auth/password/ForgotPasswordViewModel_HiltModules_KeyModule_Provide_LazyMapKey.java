/*
 * Holds ForgotPasswordViewModel's fully qualified name as a string, standing for the lazy class
 * key in KeyModule's map binding.
 */
package com.dranelia.method.ui.auth.password;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.auth.password.ForgotPasswordViewModel";

  static ForgotPasswordViewModel keepFieldType;
}
