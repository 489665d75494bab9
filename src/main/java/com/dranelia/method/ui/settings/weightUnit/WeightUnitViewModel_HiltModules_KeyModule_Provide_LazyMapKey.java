/*
 * Holds the class-name string that keys KeyModule's map entry, plus a static field typed with
 * WeightUnitViewModel.
 */
package com.dranelia.method.ui.settings.weightUnit;

public final class WeightUnitViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WeightUnitViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.settings.weightUnit.WeightUnitViewModel";
}
