package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3;

/**
 * Holds the full class name that serves as the lazily resolved map key for the key module's
 * boolean entry, next to a field of that type.
 */
public final class CardioModalBottomSheetViewModelV3_HiltModules_KeyModule_Provide_LazyMapKey {
  static CardioModalBottomSheetViewModelV3 keepFieldType;

  public static String lazyClassKeyName = "com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v3.CardioModalBottomSheetViewModelV3";
}
