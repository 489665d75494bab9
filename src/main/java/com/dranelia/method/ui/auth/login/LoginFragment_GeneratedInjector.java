/*
 * Declares the one method through which a component fills the injected fields of a LoginFragment.
 */
package com.dranelia.method.ui.auth.login;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
