package com.valterel.nutrition_planner.checkIn.edit;

/** Generated entry point for an @Inject field in a Fragment. */
public interface EditCheckInFragment_GeneratedInjector {
  void injectEditCheckInFragment(EditCheckInFragment editCheckInFragment);
}
