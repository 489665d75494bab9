/*
 * Lets the dependency graph inject members into an AccountSettingsFragment.
 */
package com.dranelia.method.ui.profile.accountSetting;

public interface AccountSettingsFragment_GeneratedInjector {
  void injectAccountSettingsFragment(AccountSettingsFragment accountSettingsFragment);
}
