/*
 * Holds the class-name string used as the KeyModule map key, while keepFieldType keeps a typed
 * CreateCustomProgramFirstStepViewModel reference.
 */
package com.dranelia.method.ui.workout.ownWorkout;

public final class CreateCustomProgramFirstStepViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.ownWorkout.CreateCustomProgramFirstStepViewModel";

  static CreateCustomProgramFirstStepViewModel keepFieldType;
}
