/*
 * Builds AddEditExerciseNoteViewModel for Dagger from a single Gson provider. On each call, get()
 * asks the provider for a Gson and passes it to newInstance, which calls the constructor, and
 * create is the only way to obtain a factory.
 */
package com.dranelia.method.ui.workout.workoutLog.exerciseUserNote;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AddEditExerciseNoteViewModel_Factory implements Factory<AddEditExerciseNoteViewModel> {
  private final Provider<Gson> gsonProvider;

  private AddEditExerciseNoteViewModel_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AddEditExerciseNoteViewModel get() {
    return newInstance(gsonProvider.get());
  }

  public static AddEditExerciseNoteViewModel_Factory create(Provider<Gson> gsonProvider) {
    return new AddEditExerciseNoteViewModel_Factory(gsonProvider);
  }

  public static AddEditExerciseNoteViewModel newInstance(Gson gson) {
    return new AddEditExerciseNoteViewModel(gson);
  }
}
