/*
 * Holds the class name string that serves as the @LazyClassKey key for BindsModule's
 * StartWorkoutViewModel entry.
 */
package com.dranelia.method.ui.workout.viewWorkout;

public final class StartWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.StartWorkoutViewModel";

  static StartWorkoutViewModel keepFieldType;
}
