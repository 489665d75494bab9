/*
 * Holds the class name that keys KeyModule's flag entry, equal to the BindsModule key.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare;

public final class PostShareViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static PostShareViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareViewModel";
}
