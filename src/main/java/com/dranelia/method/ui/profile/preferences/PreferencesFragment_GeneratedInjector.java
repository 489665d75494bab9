/*
 * Declares the method Hilt calls to inject dependencies into a PreferencesFragment.
 */
package com.dranelia.method.ui.profile.preferences;

public interface PreferencesFragment_GeneratedInjector {
  void injectPreferencesFragment(PreferencesFragment preferencesFragment);
}
