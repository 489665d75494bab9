/*
 * Declares the method through which ResetPasswordFragment receives its injected dependencies.
 */
package com.dranelia.method.ui.auth.password.resetPassword;

public interface ResetPasswordFragment_GeneratedInjector {
  void injectResetPasswordFragment(ResetPasswordFragment resetPasswordFragment);
}
