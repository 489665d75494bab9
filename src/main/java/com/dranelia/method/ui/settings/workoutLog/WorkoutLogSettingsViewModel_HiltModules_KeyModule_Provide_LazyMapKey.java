/*
 * Holds the class-name string that keys KeyModule's map entry, plus a static field typed with
 * WorkoutLogSettingsViewModel.
 */
package com.dranelia.method.ui.settings.workoutLog;

public final class WorkoutLogSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WorkoutLogSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.workoutLog.WorkoutLogSettingsViewModel";
}
