/*
 * Declares the method through which SignUpFragmentV2 receives its injected dependencies.
 */
package com.dranelia.method.ui.auth.signup.v2;

public interface SignUpFragmentV2_GeneratedInjector {
  void injectSignUpFragmentV2(SignUpFragmentV2 signUpFragmentV2);
}
