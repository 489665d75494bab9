package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

/**
 * A class to create the mapping as @{@link dagger.multibindings.LazyClassKey} @{@link dagger.Lazy}.
 */
public final class ManageOwnWorkoutViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ManageOwnWorkoutViewModel keepFieldType;

  /**
   * Same key as the binds-module entry. Both must match the class's qualified name.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ManageOwnWorkoutViewModel";
}
