/*
 * Declares the one method through which a component fills the injected fields of a
 * ForgotPasswordFragment.
 */
package com.dranelia.method.ui.auth.password;

public interface ForgotPasswordFragment_GeneratedInjector {
  void injectForgotPasswordFragment(ForgotPasswordFragment forgotPasswordFragment);
}
