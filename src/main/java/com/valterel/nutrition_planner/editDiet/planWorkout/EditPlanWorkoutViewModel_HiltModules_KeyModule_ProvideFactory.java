/*
 * Exposes KeyModule.provide() to Dagger as a single shared factory for the key map entry. get()
 * boxes the boolean from provide(), which is always true.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout;

import dagger.internal.Factory;

public final class EditPlanWorkoutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditPlanWorkoutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditPlanWorkoutViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazily created instance that every create() call returns.
   */
  private static final class InstanceHolder {
    static final EditPlanWorkoutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlanWorkoutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
