/*
 * Names the same view model class as the Binds key holder, for the KeyModule entry.
 */
package com.dranelia.method.ui.auth.signup.v2;

public final class SignUpViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.auth.signup.v2.SignUpViewModelV2";

  static SignUpViewModelV2 keepFieldType;
}
