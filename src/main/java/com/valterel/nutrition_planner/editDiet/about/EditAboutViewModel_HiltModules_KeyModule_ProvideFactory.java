/*
 * Supplies KeyModule's boolean map entry to Dagger. get boxes the result of provide, which
 * delegates to KeyModule.provide and so always yields true.
 */
package com.valterel.nutrition_planner.editDiet.about;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EditAboutViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EditAboutViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // A single shared instance works because the factory holds no state. InstanceHolder creates it
    // the first time it is needed.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EditAboutViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditAboutViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditAboutViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
