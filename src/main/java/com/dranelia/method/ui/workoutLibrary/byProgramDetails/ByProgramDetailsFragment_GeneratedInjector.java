/*
 * Declares the hook that supplies dependencies into a ByProgramDetailsFragment instance.
 */
package com.dranelia.method.ui.workoutLibrary.byProgramDetails;

public interface ByProgramDetailsFragment_GeneratedInjector {
  void injectByProgramDetailsFragment(ByProgramDetailsFragment byProgramDetailsFragment);
}
