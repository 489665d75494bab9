/*
 * Names the same view model class as the Binds key holder, here for the KeyModule map entry.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail;

public final class CheckEmailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.auth.password.v2.checkemail.CheckEmailViewModel";

  static CheckEmailViewModel keepFieldType;
}
