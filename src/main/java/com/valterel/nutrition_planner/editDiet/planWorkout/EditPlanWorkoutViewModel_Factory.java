/*
 * Builds EditPlanWorkoutViewModel for Dagger without dependencies, and each get() returns a new
 * view model.
 */
package com.valterel.nutrition_planner.editDiet.planWorkout;

import dagger.internal.Factory;

public final class EditPlanWorkoutViewModel_Factory implements Factory<EditPlanWorkoutViewModel> {
  @Override
  public EditPlanWorkoutViewModel get() {
    return newInstance();
  }

  public static EditPlanWorkoutViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditPlanWorkoutViewModel newInstance() {
    return new EditPlanWorkoutViewModel();
  }

  /**
   * The nested holder delays creating the shared factory until create() first touches it, and
   * class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    static final EditPlanWorkoutViewModel_Factory INSTANCE = new EditPlanWorkoutViewModel_Factory();
  }
}
