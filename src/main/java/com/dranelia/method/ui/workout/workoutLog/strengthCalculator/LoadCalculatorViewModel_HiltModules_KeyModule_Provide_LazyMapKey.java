/*
 * Supplies the fully qualified class name used as the string key for the KeyModule map entry,
 * alongside a field typed as the view model.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator;

public final class LoadCalculatorViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoadCalculatorViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.strengthCalculator.LoadCalculatorViewModel";
}
