/*
 * Supplies the true marker value from the cardio timer key module as a Dagger factory. create()
 * always returns one shared instance, held in a nested holder class that is initialized on first
 * use.
 */
package com.dranelia.method.ui.workout.workoutLog.exercisePage.bottomSheets.cardioExercise.v4;

import dagger.internal.Factory;

public final class CardioTimerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CardioTimerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CardioTimerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final CardioTimerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CardioTimerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
