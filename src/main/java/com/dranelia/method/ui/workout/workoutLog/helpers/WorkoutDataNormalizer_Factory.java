/*
 * Supplies WorkoutDataNormalizer to Dagger without dependencies. The create method reuses one
 * factory, and each get or newInstance call builds a new normalizer.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers;

import dagger.internal.Factory;

public final class WorkoutDataNormalizer_Factory implements Factory<WorkoutDataNormalizer> {
  @Override
  public WorkoutDataNormalizer get() {
    return newInstance();
  }

  public static WorkoutDataNormalizer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WorkoutDataNormalizer newInstance() {
    return new WorkoutDataNormalizer();
  }

  /**
   * INSTANCE is initialized once, when create first loads this holder.
   */
  private static final class InstanceHolder {
    static final WorkoutDataNormalizer_Factory INSTANCE = new WorkoutDataNormalizer_Factory();
  }
}
