/*
 * Declares the method the component calls to inject dependencies into WeightUnitSettingsFragment.
 */
package com.dranelia.method.ui.settings.weightUnit;

public interface WeightUnitSettingsFragment_GeneratedInjector {
  void injectWeightUnitSettingsFragment(WeightUnitSettingsFragment weightUnitSettingsFragment);
}
