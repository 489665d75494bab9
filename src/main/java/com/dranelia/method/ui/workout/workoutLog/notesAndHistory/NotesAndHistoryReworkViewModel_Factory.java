/*
 * Builds NotesAndHistoryReworkViewModel instances for Dagger. It holds one provider per
 * constructor argument. Each get call asks every provider for a value and passes the five values,
 * in constructor order, to newInstance. create is the way to wire the providers in. newInstance
 * can also be called on its own when the arguments are already in hand.
 */
package com.dranelia.method.ui.workout.workoutLog.notesAndHistory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.domain.usecase.exercise.ExerciseUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotesAndHistoryReworkViewModel_Factory implements Factory<NotesAndHistoryReworkViewModel> {
  /**
   * Providers are stored rather than resolved, so each argument is looked up again on every get
   * call instead of once at construction.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ExerciseUseCase> exerciseUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  /**
   * Private, so instances come only through create.
   */
  private NotesAndHistoryReworkViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.exerciseUseCaseProvider = exerciseUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public NotesAndHistoryReworkViewModel get() {
    // The argument order must match the view model's constructor: context, saved state, internet
    // checker, exercise use case, then resource helper.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), exerciseUseCaseProvider.get(), resourceHelperProvider.get());
  }

  public static NotesAndHistoryReworkViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ExerciseUseCase> exerciseUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new NotesAndHistoryReworkViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, exerciseUseCaseProvider, resourceHelperProvider);
  }

  /**
   * Skips the providers and builds the view model straight from arguments the caller already
   * holds.
   */
  public static NotesAndHistoryReworkViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ExerciseUseCase exerciseUseCase, ResourceHelper resourceHelper) {
    return new NotesAndHistoryReworkViewModel(appContext, savedStateHandle, internetChecker, exerciseUseCase, resourceHelper);
  }
}
