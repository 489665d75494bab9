/*
 * Supplies the constant true from KeyModule as a Factory; create() always returns one shared
 * instance, built when InstanceHolder is first loaded, which the JVM does once even under
 * concurrent access.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.overviewProgram;

import dagger.internal.Factory;

public final class OverviewProgramViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Delegates through provide(), so the value always comes from KeyModule.
    return provide();
  }

  public static OverviewProgramViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OverviewProgramViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final OverviewProgramViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OverviewProgramViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
