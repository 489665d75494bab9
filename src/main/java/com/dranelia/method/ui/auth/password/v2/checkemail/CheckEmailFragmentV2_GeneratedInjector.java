/*
 * Declares the method through which CheckEmailFragmentV2 receives its injected dependencies.
 */
package com.dranelia.method.ui.auth.password.v2.checkemail;

public interface CheckEmailFragmentV2_GeneratedInjector {
  void injectCheckEmailFragmentV2(CheckEmailFragmentV2 checkEmailFragmentV2);
}
