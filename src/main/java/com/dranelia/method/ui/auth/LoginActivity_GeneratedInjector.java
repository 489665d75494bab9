/*
 * Declares the one method through which a component fills the injected fields of a LoginActivity
 * that the platform created.
 */
package com.dranelia.method.ui.auth;

public interface LoginActivity_GeneratedInjector {
  void injectLoginActivity(LoginActivity loginActivity);
}
