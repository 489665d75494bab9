/*
 * Pairs the view model's fully qualified class name, used as a string map key, with a field typed
 * to that class.
 */
package com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout;

@SuppressWarnings("unused")
public final class SwitchExercisePreWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.viewWorkout.switchExercisePreWorkout.SwitchExercisePreWorkoutViewModel";

  static SwitchExercisePreWorkoutViewModel keepFieldType;
}
