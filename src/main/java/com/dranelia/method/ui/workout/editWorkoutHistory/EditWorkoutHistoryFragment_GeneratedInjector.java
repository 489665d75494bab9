/*
 * Declares the hook through which dependencies are set on EditWorkoutHistoryFragment.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory;

public interface EditWorkoutHistoryFragment_GeneratedInjector {
  void injectEditWorkoutHistoryFragment(
      EditWorkoutHistoryFragment editWorkoutHistoryFragment);
}
