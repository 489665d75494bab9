/*
 * Supplies the KeyModule marker value through one shared factory that returns true on each get
 * call. create hands out the single instance from the holder class. The JVM initializes that
 * holder once, on first access, so the instance is created lazily and only once without explicit
 * locking.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class EditWorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide into a Boolean so it fits the Factory contract.
    return provide();
  }

  public static EditWorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to KeyModule so the marker value is defined in one place.
    return EditWorkoutHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EditWorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditWorkoutHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
