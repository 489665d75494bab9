/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean whose get always returns true.
 */
package com.valterel.nutrition_planner.editDiet;

import dagger.internal.Factory;

public final class EditDietViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditDietViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The factory holds no state, so every caller shares one instance from the holder class.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditDietViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditDietViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditDietViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
