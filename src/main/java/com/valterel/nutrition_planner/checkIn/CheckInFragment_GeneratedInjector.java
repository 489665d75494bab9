package com.valterel.nutrition_planner.checkIn;

/** Generated entry point for an @Inject field in a Fragment. */
public interface CheckInFragment_GeneratedInjector {
  void injectCheckInFragment(CheckInFragment checkInFragment);
}
