package com.valterel.nutrition_planner.completedCheckIn;

/** Generated entry point for an @Inject field in a Fragment. */
public interface CompletedCheckInFragment_GeneratedInjector {
  void injectCompletedCheckInFragment(CompletedCheckInFragment completedCheckInFragment);
}
