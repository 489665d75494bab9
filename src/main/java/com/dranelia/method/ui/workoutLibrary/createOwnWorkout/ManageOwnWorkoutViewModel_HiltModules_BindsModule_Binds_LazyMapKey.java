package com.dranelia.method.ui.workoutLibrary.createOwnWorkout;

/**
 * A class to create the mapping as @{@link dagger.multibindings.LazyClassKey} @{@link dagger.Lazy}.
 */
public final class ManageOwnWorkoutViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ManageOwnWorkoutViewModel keepFieldType;

  /**
   * Must equal the view model's qualified class name, because the map is keyed by it.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ManageOwnWorkoutViewModel";
}
