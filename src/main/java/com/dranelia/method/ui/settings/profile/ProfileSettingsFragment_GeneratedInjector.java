/*
 * Declares the method a Hilt component uses to inject dependencies into a ProfileSettingsFragment.
 */
package com.dranelia.method.ui.settings.profile;

public interface ProfileSettingsFragment_GeneratedInjector {
  void injectProfileSettingsFragment(ProfileSettingsFragment fragment);
}
