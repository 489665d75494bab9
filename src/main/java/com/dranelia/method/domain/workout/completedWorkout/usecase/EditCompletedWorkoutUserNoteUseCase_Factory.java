/*
 * Builds EditCompletedWorkoutUserNoteUseCase objects for dependency injection. It holds one
 * Provider per constructor argument, and each get() call pulls a value from every provider and
 * passes them to the constructor through newInstance. create() is the only way to obtain a
 * factory, because the constructor is private.
 */
package com.dranelia.method.domain.workout.completedWorkout.usecase;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditCompletedWorkoutUserNoteUseCase_Factory implements Factory<EditCompletedWorkoutUserNoteUseCase> {
  private final Provider<Gson> gsonProvider;

  private final Provider<EditCompletedWorkoutUiDataUseCase> uiDataUseCaseProvider;

  private final Provider<EditCompletedWorkoutLogicDataUseCase> logicDataUseCaseProvider;

  private EditCompletedWorkoutUserNoteUseCase_Factory(Provider<Gson> gsonProvider,
      Provider<EditCompletedWorkoutUiDataUseCase> uiDataUseCaseProvider,
      Provider<EditCompletedWorkoutLogicDataUseCase> logicDataUseCaseProvider) {
    this.gsonProvider = gsonProvider;
    this.uiDataUseCaseProvider = uiDataUseCaseProvider;
    this.logicDataUseCaseProvider = logicDataUseCaseProvider;
  }

  /**
   * Returns a new use case on every call. Whether the Gson and the two sub-use-cases are shared
   * between calls depends on how their providers are bound, not on this class.
   */
  @Override
  public EditCompletedWorkoutUserNoteUseCase get() {
    return newInstance(gsonProvider.get(), uiDataUseCaseProvider.get(), logicDataUseCaseProvider.get());
  }

  public static EditCompletedWorkoutUserNoteUseCase_Factory create(
      Provider<Gson> gsonProvider,
      Provider<EditCompletedWorkoutUiDataUseCase> uiDataUseCaseProvider,
      Provider<EditCompletedWorkoutLogicDataUseCase> logicDataUseCaseProvider) {
    return new EditCompletedWorkoutUserNoteUseCase_Factory(gsonProvider, uiDataUseCaseProvider, logicDataUseCaseProvider);
  }

  public static EditCompletedWorkoutUserNoteUseCase newInstance(Gson gson,
      EditCompletedWorkoutUiDataUseCase uiDataUseCase,
      EditCompletedWorkoutLogicDataUseCase logicDataUseCase) {
    return new EditCompletedWorkoutUserNoteUseCase(gson, uiDataUseCase, logicDataUseCase);
  }
}
