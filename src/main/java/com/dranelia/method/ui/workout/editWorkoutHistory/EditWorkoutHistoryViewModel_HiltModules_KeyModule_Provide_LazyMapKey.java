/*
 * Holds the class name that serves as the map key for the KeyModule marker entry.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory;

public final class EditWorkoutHistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay identical to the BindsModule key string so both map entries refer to the same view
   * model.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.editWorkoutHistory.EditWorkoutHistoryViewModel";

  static EditWorkoutHistoryViewModel keepFieldType;
}
