/*
 * Builds EditCompletedWorkoutViewModel instances for Dagger. The factory holds one provider per
 * constructor dependency, seventeen in all. Each get() call pulls a value from every provider and
 * hands them, in constructor order, to newInstance, which calls the view model constructor. The
 * workout-history editing use case is the only dependency passed as a Lazy, so it is built on
 * first use rather than together with the view model. Callers obtain a factory only through
 * create, because the constructor is private.
 */
package com.dranelia.method.ui.workout.editCompletedWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedCardioExerciseUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedMarkCompleteExerciseUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedStrengthExerciseUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedTimeExerciseUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutDataConverterUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutStringUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutUpdateSetUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.EditCompletedWorkoutUserNoteUseCase;
import com.dranelia.method.domain.workout.completedWorkout.usecase.edit.EditWorkoutHistoryUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Implements Dagger's Factory so the graph can request a view model through get(). It keeps no
 * cached instance, so every get() call constructs a distinct view model.
 */
public final class EditCompletedWorkoutViewModel_Factory implements Factory<EditCompletedWorkoutViewModel> {
  /**
   * Providers are stored here, not resolved, so nothing in the dependency graph is built until
   * get() runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * The name does not match the EditWorkoutHistoryUseCase type it supplies. It is kept as a
   * Provider like the rest, but get() is the only place that wraps it in a Lazy before it reaches
   * the view model, unlike every other dependency.
   */
  private final Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider;

  private final Provider<EditCompletedWorkoutDataConverterUseCase> dataConverterUseCaseProvider;

  private final Provider<EditCompletedStrengthExerciseUseCase> strengthExerciseUseCaseProvider;

  private final Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider;

  private final Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider;

  private final Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider;

  private final Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider;

  private final Provider<EditCompletedMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider;

  private final Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  /**
   * Private, so create is the only way to obtain a factory. The constructor only stores the
   * providers and checks none of them, so a null provider fails later, when get() calls it.
   */
  private EditCompletedWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider,
      Provider<EditCompletedWorkoutDataConverterUseCase> dataConverterUseCaseProvider,
      Provider<EditCompletedStrengthExerciseUseCase> strengthExerciseUseCaseProvider,
      Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider,
      Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider,
      Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider,
      Provider<EditCompletedMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<FileHandler> fileHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.gsonProvider = gsonProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.updateWorkoutHistoryFetcherProvider = updateWorkoutHistoryFetcherProvider;
    this.dataConverterUseCaseProvider = dataConverterUseCaseProvider;
    this.strengthExerciseUseCaseProvider = strengthExerciseUseCaseProvider;
    this.timeExerciseUseCaseProvider = timeExerciseUseCaseProvider;
    this.cardioExerciseUseCaseProvider = cardioExerciseUseCaseProvider;
    this.updateSetUseCaseProvider = updateSetUseCaseProvider;
    this.userNoteUseCaseProvider = userNoteUseCaseProvider;
    this.markCompleteExerciseUseCaseProvider = markCompleteExerciseUseCaseProvider;
    this.stringUseCaseProvider = stringUseCaseProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.uploadVideoUseCaseProvider = uploadVideoUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
  }

  /**
   * Resolves the providers in the order they appear in the argument list, so a dependency that
   * fails to build stops the call before the view model exists. DoubleCheck.lazy turns the
   * history-use-case provider into a memoizing Lazy. The first get() on that Lazy builds the use
   * case, and later calls return the same object. A view model that never edits history therefore
   * never constructs it. Every other provider is resolved eagerly on each call.
   */
  @Override
  public EditCompletedWorkoutViewModel get() {
    return newInstance(appContextProvider.get(), gsonProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(updateWorkoutHistoryFetcherProvider), dataConverterUseCaseProvider.get(), strengthExerciseUseCaseProvider.get(), timeExerciseUseCaseProvider.get(), cardioExerciseUseCaseProvider.get(), updateSetUseCaseProvider.get(), userNoteUseCaseProvider.get(), markCompleteExerciseUseCaseProvider.get(), stringUseCaseProvider.get(), remoteWorkoutRepositoryProvider.get(), uploadVideoUseCaseProvider.get(), apiHandlerProvider.get(), fileHandlerProvider.get());
  }

  /**
   * Static entry point for the component wiring. It takes the providers in the same order as the
   * constructor and returns a new factory on each call, with no sharing between calls.
   */
  public static EditCompletedWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider,
      Provider<EditCompletedWorkoutDataConverterUseCase> dataConverterUseCaseProvider,
      Provider<EditCompletedStrengthExerciseUseCase> strengthExerciseUseCaseProvider,
      Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider,
      Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider,
      Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider,
      Provider<EditCompletedMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<FileHandler> fileHandlerProvider) {
    return new EditCompletedWorkoutViewModel_Factory(appContextProvider, gsonProvider, savedStateHandleProvider, internetCheckerProvider, updateWorkoutHistoryFetcherProvider, dataConverterUseCaseProvider, strengthExerciseUseCaseProvider, timeExerciseUseCaseProvider, cardioExerciseUseCaseProvider, updateSetUseCaseProvider, userNoteUseCaseProvider, markCompleteExerciseUseCaseProvider, stringUseCaseProvider, remoteWorkoutRepositoryProvider, uploadVideoUseCaseProvider, apiHandlerProvider, fileHandlerProvider);
  }

  /**
   * Builds the view model directly from values that are already resolved, so code can construct it
   * without any providers. The call is positional, so this parameter list must stay in step with
   * the EditCompletedWorkoutViewModel constructor whenever a dependency is added, removed or
   * reordered.
   */
  public static EditCompletedWorkoutViewModel newInstance(Context appContext, Gson gson,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      Lazy<EditWorkoutHistoryUseCase> lazyUpdateWorkoutHistoryFetcher,
      EditCompletedWorkoutDataConverterUseCase dataConverterUseCase,
      EditCompletedStrengthExerciseUseCase strengthExerciseUseCase,
      EditCompletedTimeExerciseUseCase timeExerciseUseCase,
      EditCompletedCardioExerciseUseCase cardioExerciseUseCase,
      EditCompletedWorkoutUpdateSetUseCase updateSetUseCase,
      EditCompletedWorkoutUserNoteUseCase userNoteUseCase,
      EditCompletedMarkCompleteExerciseUseCase markCompleteExerciseUseCase,
      EditCompletedWorkoutStringUseCase stringUseCase,
      RemoteWorkoutRepository remoteWorkoutRepository, IUploadVideoUseCase uploadVideoUseCase,
      ApiHandlerUseCaseV2 apiHandler, FileHandler fileHandler) {
    // The Lazy is passed through untouched, so the view model alone decides when, or whether, the
    // history use case gets built.
    return new EditCompletedWorkoutViewModel(appContext, gson, savedStateHandle, internetChecker, lazyUpdateWorkoutHistoryFetcher, dataConverterUseCase, strengthExerciseUseCase, timeExerciseUseCase, cardioExerciseUseCase, updateSetUseCase, userNoteUseCase, markCompleteExerciseUseCase, stringUseCase, remoteWorkoutRepository, uploadVideoUseCase, apiHandler, fileHandler);
  }
}
