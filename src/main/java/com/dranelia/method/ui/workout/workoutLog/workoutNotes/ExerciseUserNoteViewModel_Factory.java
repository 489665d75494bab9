/*
 * Builds ExerciseUserNoteViewModel objects for Dagger. The create method wraps a Gson provider.
 * Each get call then asks that provider for a Gson and passes it to newInstance, which calls the
 * view model's constructor.
 */
package com.dranelia.method.ui.workout.workoutLog.workoutNotes;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExerciseUserNoteViewModel_Factory implements Factory<ExerciseUserNoteViewModel> {
  private final Provider<Gson> gsonProvider;

  private ExerciseUserNoteViewModel_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ExerciseUserNoteViewModel get() {
    // A new view model is built on every call, even though the factory itself may be reused.
    return newInstance(gsonProvider.get());
  }

  public static ExerciseUserNoteViewModel_Factory create(Provider<Gson> gsonProvider) {
    return new ExerciseUserNoteViewModel_Factory(gsonProvider);
  }

  public static ExerciseUserNoteViewModel newInstance(Gson gson) {
    return new ExerciseUserNoteViewModel(gson);
  }
}
