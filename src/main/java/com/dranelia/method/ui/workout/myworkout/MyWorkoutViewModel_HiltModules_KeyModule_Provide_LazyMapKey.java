/*
 * Holds the class-name string used as the KeyModule map key, while keepFieldType keeps a typed
 * MyWorkoutViewModel reference.
 */
package com.dranelia.method.ui.workout.myworkout;

public final class MyWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.myworkout.MyWorkoutViewModel";

  static MyWorkoutViewModel keepFieldType;
}
