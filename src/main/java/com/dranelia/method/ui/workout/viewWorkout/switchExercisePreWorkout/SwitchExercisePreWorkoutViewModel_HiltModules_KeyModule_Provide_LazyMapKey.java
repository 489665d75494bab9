/*
 * Gives the same key name as the binds entry, here for the Boolean key-module entry, with a field
 * typed to the view model.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

@SuppressWarnings("unused")
public final class SwitchExercisePreWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutViewModel";

  static SwitchExercisePreWorkoutViewModel keepFieldType;
}
