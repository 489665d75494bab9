/*
 * Declares the method the component calls to inject dependencies into
 * WorkoutLogSettingsFragmentV2.
 */
package com.dranelia.method.ui.settings.workoutLog;

public interface WorkoutLogSettingsFragmentV2_GeneratedInjector {
  void injectWorkoutLogSettingsFragmentV2(WorkoutLogSettingsFragmentV2 workoutLogSettingsFragmentV2);
}
