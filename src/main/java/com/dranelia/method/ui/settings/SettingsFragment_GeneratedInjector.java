/*
 * Declares the single method Hilt calls to supply a SettingsFragment with its dependencies.
 */
package com.dranelia.method.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
