package com.dranelia.method.ui.workout.workoutLog.workoutNotes;

/**
 * A utility class to help {@link dagger.multibindings.LazyClassKey} with shadowing mechanism.
 */
public final class ExerciseUserNoteViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ExerciseUserNoteViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name for the lazy key to match.
   */
  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.workoutNotes.ExerciseUserNoteViewModel";
}
