/*
 * Declares one method through which a Dagger component injects a QuickStartWorkoutFragment's
 * members.
 */
package com.dranelia.method.ui.quickstartworkout;

public interface QuickStartWorkoutFragment_GeneratedInjector {
  void injectQuickStartWorkoutFragment(QuickStartWorkoutFragment quickStartWorkoutFragment);
}
