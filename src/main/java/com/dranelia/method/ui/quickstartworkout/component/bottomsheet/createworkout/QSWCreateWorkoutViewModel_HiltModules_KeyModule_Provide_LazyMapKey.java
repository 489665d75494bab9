/*
 * Holds KeyModule's map key as the view model's fully qualified name. It matches the BindsModule
 * key and must change along with it.
 */
package com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout;

public final class QSWCreateWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.quickstartworkout.component.bottomsheet.createworkout.QSWCreateWorkoutViewModel";

  static QSWCreateWorkoutViewModel keepFieldType;
}
