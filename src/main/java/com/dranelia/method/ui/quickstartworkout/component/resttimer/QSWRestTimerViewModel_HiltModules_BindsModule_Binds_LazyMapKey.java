/*
 * Holds BindsModule's map key as the view model's fully qualified name. Update it if the class is
 * renamed or moved.
 */
package com.dranelia.method.ui.quickstartworkout.component.resttimer;

public final class QSWRestTimerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.quickstartworkout.component.resttimer.QSWRestTimerViewModel";

  static QSWRestTimerViewModel keepFieldType;
}
