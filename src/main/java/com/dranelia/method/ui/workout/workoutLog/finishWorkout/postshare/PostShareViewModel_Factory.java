/*
 * Builds PostShareViewModel instances for Dagger from seven providers, one per constructor
 * dependency. These cover the app context, connectivity checking, saved state, file handling,
 * video upload, the remote workout repository and an API handler. Each get() resolves all seven
 * and forwards them to newInstance, which calls the constructor. The constructor is private, so
 * create is the only way to make a factory.
 */
package com.dranelia.method.ui.workout.workoutLog.finishWorkout.postshare;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.video.IUploadVideoUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostShareViewModel_Factory implements Factory<PostShareViewModel> {
  /**
   * The seven providers are stored as given and read only in get(), so a factory can be built
   * before any dependency exists.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider;

  private final Provider<RemoteWorkoutRepository> workoutRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private PostShareViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.uploadVideoUseCaseProvider = uploadVideoUseCaseProvider;
    this.workoutRepositoryProvider = workoutRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public PostShareViewModel get() {
    // Providers are queried left to right in constructor order, and every call yields a new view
    // model. An exception from any provider stops construction before the constructor runs.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), fileHandlerProvider.get(), uploadVideoUseCaseProvider.get(), workoutRepositoryProvider.get(), apiHandlerProvider.get());
  }

  /**
   * Takes providers rather than instances, so dependency lookup is put off until get().
   */
  public static PostShareViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<IUploadVideoUseCase> uploadVideoUseCaseProvider,
      Provider<RemoteWorkoutRepository> workoutRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new PostShareViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, fileHandlerProvider, uploadVideoUseCaseProvider, workoutRepositoryProvider, apiHandlerProvider);
  }

  /**
   * Its parameters mirror the view model constructor in the same order, so changing that
   * constructor means updating this method, get() and create together.
   */
  public static PostShareViewModel newInstance(Context appContext, InternetChecker internetChecker,
      SavedStateHandle savedStateHandle, FileHandler fileHandler,
      IUploadVideoUseCase uploadVideoUseCase, RemoteWorkoutRepository workoutRepository,
      ApiHandlerUseCaseV2 apiHandler) {
    return new PostShareViewModel(appContext, internetChecker, savedStateHandle, fileHandler, uploadVideoUseCase, workoutRepository, apiHandler);
  }
}
