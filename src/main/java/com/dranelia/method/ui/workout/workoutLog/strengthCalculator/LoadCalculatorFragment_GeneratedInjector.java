/*
 * Declares one method that injects dependencies into a given LoadCalculatorFragment.
 */
package com.dranelia.method.ui.workout.workoutLog.strengthCalculator;

public interface LoadCalculatorFragment_GeneratedInjector {
  void injectLoadCalculatorFragment(LoadCalculatorFragment loadCalculatorFragment);
}
