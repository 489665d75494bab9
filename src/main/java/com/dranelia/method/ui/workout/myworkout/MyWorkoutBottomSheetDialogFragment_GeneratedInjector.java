/*
 * Declares the one method through which a MyWorkoutBottomSheetDialogFragment receives its injected
 * dependencies.
 */
package com.dranelia.method.ui.workout.myworkout;

public interface MyWorkoutBottomSheetDialogFragment_GeneratedInjector {
  void injectMyWorkoutBottomSheetDialogFragment(
      MyWorkoutBottomSheetDialogFragment myWorkoutBottomSheetDialogFragment);
}
