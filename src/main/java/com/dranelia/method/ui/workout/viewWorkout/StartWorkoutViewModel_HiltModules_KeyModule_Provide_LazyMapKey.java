/*
 * Holds the class name string that keys KeyModule's StartWorkoutViewModel entry, next to a field
 * typed to that class.
 */
package com.dranelia.method.ui.workout.viewWorkout;

public final class StartWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.StartWorkoutViewModel";

  static StartWorkoutViewModel keepFieldType;
}
