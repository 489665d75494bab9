/*
 * Builds EditWorkoutHistoryViewModel from eighteen dependency providers held by one factory
 * instance. create stores the providers without asking any of them for a value, so building the
 * factory costs nothing and triggers no dependency work. Each call to get resolves sixteen
 * providers immediately and wraps the other two in a Lazy, then passes everything to newInstance,
 * which calls the view model constructor. The fields, the create and constructor parameters, and
 * the newInstance arguments all follow the same order, so adding or removing a dependency means
 * editing every one of those lists together.
 */
package com.dranelia.method.ui.workout.editWorkoutHistory;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedCardioExerciseUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedTimeExerciseUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutStringUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutUpdateSetUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditCompletedWorkoutUserNoteUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryMarkCompleteExerciseUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditHistoryStrengthExerciseUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.EditWorkoutHistoryParserUseCase;
import com.dranelia.method.domain.usecase.workout.completedWorkout.edit.EditWorkoutHistoryUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class EditWorkoutHistoryViewModel_Factory implements Factory<EditWorkoutHistoryViewModel> {
  // The factory holds providers rather than values, so every get call asks each provider again;
  // whether that returns a fresh or a shared object depends on how the provider is bound.
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  // Asked for on each get, so each view model gets whatever handle the provider supplies at the
  // moment it is built.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  // One of only two providers that get never resolves directly; it is handed to the view model
  // wrapped in a Lazy instead.
  private final Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider;

  private final Provider<EditWorkoutHistoryParserUseCase> dataConverterUseCaseProvider;

  private final Provider<EditHistoryStrengthExerciseUseCase> strengthExerciseUseCaseProvider;

  private final Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider;

  private final Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider;

  private final Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider;

  private final Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider;

  private final Provider<EditHistoryMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider;

  private final Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  // The second provider that is passed on as a Lazy; the view model decides whether and when the
  // set type list use case is created.
  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  // Private, so create is the only way to get a factory; the constructor only stores references
  // and performs no null checks.
  private EditWorkoutHistoryViewModel_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider,
      Provider<EditWorkoutHistoryParserUseCase> dataConverterUseCaseProvider,
      Provider<EditHistoryStrengthExerciseUseCase> strengthExerciseUseCaseProvider,
      Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider,
      Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider,
      Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider,
      Provider<EditHistoryMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider) {
    // The assignments have no ordering dependency among themselves; each field is read only in
    // get.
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
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
  }

  // Produces a new view model on every call, so callers that need one instance per screen must
  // keep and reuse the result themselves.
  @Override
  public EditWorkoutHistoryViewModel get() {
    // The providers are resolved left to right as the arguments are evaluated, so a failing
    // provider stops construction before any later provider is touched. DoubleCheck.lazy returns a
    // Lazy that calls the wrapped provider on first get and caches the result. For example, if the
    // view model never reads the set type list, GetSetTypeListUseCase is never built, and if it
    // reads it twice, the second read returns the cached object.
    return newInstance(appContextProvider.get(), gsonProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(updateWorkoutHistoryFetcherProvider), dataConverterUseCaseProvider.get(), strengthExerciseUseCaseProvider.get(), timeExerciseUseCaseProvider.get(), cardioExerciseUseCaseProvider.get(), updateSetUseCaseProvider.get(), userNoteUseCaseProvider.get(), markCompleteExerciseUseCaseProvider.get(), stringUseCaseProvider.get(), remoteWorkoutRepositoryProvider.get(), uploadVideoUseCaseProvider.get(), apiHandlerProvider.get(), fileHandlerProvider.get(), DoubleCheck.lazy(getSetTypeListUseCaseProvider));
  }

  // Entry point for building the factory; the parameter list mirrors the fields one for one, and
  // no argument is resolved here.
  public static EditWorkoutHistoryViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcherProvider,
      Provider<EditWorkoutHistoryParserUseCase> dataConverterUseCaseProvider,
      Provider<EditHistoryStrengthExerciseUseCase> strengthExerciseUseCaseProvider,
      Provider<EditCompletedTimeExerciseUseCase> timeExerciseUseCaseProvider,
      Provider<EditCompletedCardioExerciseUseCase> cardioExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutUpdateSetUseCase> updateSetUseCaseProvider,
      Provider<EditCompletedWorkoutUserNoteUseCase> userNoteUseCaseProvider,
      Provider<EditHistoryMarkCompleteExerciseUseCase> markCompleteExerciseUseCaseProvider,
      Provider<EditCompletedWorkoutStringUseCase> stringUseCaseProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider) {
    // Passes the providers through unchanged, so a provider supplied here is exactly the one get
    // will call later.
    return new EditWorkoutHistoryViewModel_Factory(appContextProvider, gsonProvider, savedStateHandleProvider, internetCheckerProvider, updateWorkoutHistoryFetcherProvider, dataConverterUseCaseProvider, strengthExerciseUseCaseProvider, timeExerciseUseCaseProvider, cardioExerciseUseCaseProvider, updateSetUseCaseProvider, userNoteUseCaseProvider, markCompleteExerciseUseCaseProvider, stringUseCaseProvider, remoteWorkoutRepositoryProvider, uploadVideoUseCaseProvider, apiHandlerProvider, fileHandlerProvider, getSetTypeListUseCaseProvider);
  }

  // Builds the view model from values that are already resolved, skipping the providers; the two
  // Lazy parameters still defer their work until the view model reads them.
  public static EditWorkoutHistoryViewModel newInstance(Context appContext, Gson gson,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      Lazy<EditWorkoutHistoryUseCase> updateWorkoutHistoryFetcher,
      EditWorkoutHistoryParserUseCase dataConverterUseCase,
      EditHistoryStrengthExerciseUseCase strengthExerciseUseCase,
      EditCompletedTimeExerciseUseCase timeExerciseUseCase,
      EditCompletedCardioExerciseUseCase cardioExerciseUseCase,
      EditCompletedWorkoutUpdateSetUseCase updateSetUseCase,
      EditCompletedWorkoutUserNoteUseCase userNoteUseCase,
      EditHistoryMarkCompleteExerciseUseCase markCompleteExerciseUseCase,
      EditCompletedWorkoutStringUseCase stringUseCase,
      RemoteWorkoutRepository remoteWorkoutRepository, IUploadVideoUseCase uploadVideoUseCase,
      ApiHandlerUseCaseV2 apiHandler, FileHandler fileHandler,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase) {
    // The arguments are passed in the constructor's parameter order. All eighteen types differ, so
    // a swapped pair would not compile rather than silently feeding the wrong object.
    return new EditWorkoutHistoryViewModel(appContext, gson, savedStateHandle, internetChecker, updateWorkoutHistoryFetcher, dataConverterUseCase, strengthExerciseUseCase, timeExerciseUseCase, cardioExerciseUseCase, updateSetUseCase, userNoteUseCase, markCompleteExerciseUseCase, stringUseCase, remoteWorkoutRepository, uploadVideoUseCase, apiHandler, fileHandler, getSetTypeListUseCase);
  }
}
