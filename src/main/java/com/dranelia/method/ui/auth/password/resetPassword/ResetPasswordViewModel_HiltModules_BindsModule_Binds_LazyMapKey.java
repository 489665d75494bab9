/*
 * Holds the fully qualified name of ResetPasswordViewModel, which is the string form of the lazy
 * key used by the Binds map entry.
 */
package com.dranelia.method.ui.auth.password.resetPassword;

public final class ResetPasswordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.auth.password.resetPassword.ResetPasswordViewModel";

  static ResetPasswordViewModel keepFieldType;
}
