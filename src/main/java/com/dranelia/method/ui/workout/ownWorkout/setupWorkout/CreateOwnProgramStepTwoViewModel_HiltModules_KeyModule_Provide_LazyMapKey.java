/*
 * Same string key and unread type field as the binds key, here for the key-set entry of
 * CreateOwnProgramStepTwoViewModel.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

public final class CreateOwnProgramStepTwoViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.setupWorkout.CreateOwnProgramStepTwoViewModel";

  @SuppressWarnings("unused")
  static CreateOwnProgramStepTwoViewModel keepFieldType;
}
