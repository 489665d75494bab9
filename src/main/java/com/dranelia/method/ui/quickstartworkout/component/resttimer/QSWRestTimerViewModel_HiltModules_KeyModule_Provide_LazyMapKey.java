/*
 * Holds KeyModule's map key as the view model's fully qualified name. Keep it equal to the
 * BindsModule key.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer;

public final class QSWRestTimerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.quickstartworkout.component.resttimer.QSWRestTimerViewModel";

  static QSWRestTimerViewModel keepFieldType;
}
