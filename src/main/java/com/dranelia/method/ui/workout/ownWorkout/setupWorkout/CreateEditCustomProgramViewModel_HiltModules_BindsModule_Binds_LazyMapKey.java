/*
 * Holds the view model's fully qualified name as the lazy map key string, plus a field typed as
 * that class.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

public final class CreateEditCustomProgramViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.setupWorkout.CreateEditCustomProgramViewModel";

  static CreateEditCustomProgramViewModel keepFieldType;
}
