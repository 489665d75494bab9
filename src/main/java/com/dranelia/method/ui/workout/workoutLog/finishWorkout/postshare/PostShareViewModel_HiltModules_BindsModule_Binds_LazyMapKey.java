/*
 * Holds the class name used as BindsModule's lazy map key for PostShareViewModel.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare;

public final class PostShareViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static PostShareViewModel keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare.PostShareViewModel";
}
