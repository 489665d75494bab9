/*
 * Supplies DefaultLogWorkoutBottomSheetEventDispatcher to Dagger, and the dispatcher needs no
 * dependencies. The create method always returns the same factory, while get and newInstance each
 * build a new dispatcher per call.
 */
package com.dranelia.method.ui.workout.workoutLog.helpers;

import dagger.internal.Factory;

public final class DefaultLogWorkoutBottomSheetEventDispatcher_Factory implements Factory<DefaultLogWorkoutBottomSheetEventDispatcher> {
  @Override
  public DefaultLogWorkoutBottomSheetEventDispatcher get() {
    return newInstance();
  }

  public static DefaultLogWorkoutBottomSheetEventDispatcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultLogWorkoutBottomSheetEventDispatcher newInstance() {
    return new DefaultLogWorkoutBottomSheetEventDispatcher();
  }

  /**
   * Loading this holder on the first create call initializes INSTANCE exactly once, without
   * explicit locking.
   */
  private static final class InstanceHolder {
    static final DefaultLogWorkoutBottomSheetEventDispatcher_Factory INSTANCE = new DefaultLogWorkoutBottomSheetEventDispatcher_Factory();
  }
}
