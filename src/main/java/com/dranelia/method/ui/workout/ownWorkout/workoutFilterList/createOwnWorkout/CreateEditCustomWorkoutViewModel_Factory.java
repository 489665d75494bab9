/*
 * Builds CreateEditCustomWorkoutViewModel for Dagger from eleven dependencies. create stores one
 * provider per dependency, get reads every provider once and passes the values to newInstance, and
 * newInstance invokes the constructor directly. Arguments are matched by position, not by name,
 * and the order is identical in the private constructor, create, get and newInstance. Adding,
 * removing or reordering a view model constructor parameter therefore means changing the field
 * list and all four signatures together.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList.createOwnWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.program.programList.repository.LocalProgramRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.workout.workoutLibrary.CacheNewWorkoutUseCase;
import com.dranelia.method.domain.workout.workoutLibrary.UpdateCacheEditedWorkoutUseCase;
import com.dranelia.method.domain.workout.workoutLibrary.WorkoutRemoteUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateEditCustomWorkoutViewModel_Factory implements Factory<CreateEditCustomWorkoutViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * The SavedStateHandle is read from its provider only when get runs, not when the factory is
   * created.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Both the remote workout use case and the local program repository are supplied, so the view
   * model has remote and local sources side by side.
   */
  private final Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider;

  private final Provider<LocalProgramRepository> localProgramRepositoryProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  /**
   * Both cache use cases are always passed together, so a single view model carries both the
   * new-workout and the edited-workout cache paths.
   */
  private final Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider;

  /**
   * The field name drops the Update prefix of its type, and newInstance uses the same shortened
   * parameter name.
   */
  private final Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * The constructor is private, so instances come only through create. It only stores references
   * and calls no provider.
   */
  private CreateEditCustomWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider,
      Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.workoutRemoteUseCaseProvider = workoutRemoteUseCaseProvider;
    this.localProgramRepositoryProvider = localProgramRepositoryProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.cacheNewWorkoutUseCaseProvider = cacheNewWorkoutUseCaseProvider;
    this.cacheEditedWorkoutUseCaseProvider = cacheEditedWorkoutUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public CreateEditCustomWorkoutViewModel get() {
    // Providers are read left to right in constructor order. If one throws, the later providers
    // are not called and no view model is built. Each call yields a new view model instance.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), gsonProvider.get(), workoutRemoteUseCaseProvider.get(), localProgramRepositoryProvider.get(), generalRepositoryProvider.get(), appEventStoreProvider.get(), cacheNewWorkoutUseCaseProvider.get(), cacheEditedWorkoutUseCaseProvider.get(), apiHandlerProvider.get());
  }

  /**
   * This is the static entry Dagger wires against. It forwards the eleven providers unchanged and
   * in the same order.
   */
  public static CreateEditCustomWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<WorkoutRemoteUseCase> workoutRemoteUseCaseProvider,
      Provider<LocalProgramRepository> localProgramRepositoryProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<CacheNewWorkoutUseCase> cacheNewWorkoutUseCaseProvider,
      Provider<UpdateCacheEditedWorkoutUseCase> cacheEditedWorkoutUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new CreateEditCustomWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, workoutRemoteUseCaseProvider, localProgramRepositoryProvider, generalRepositoryProvider, appEventStoreProvider, cacheNewWorkoutUseCaseProvider, cacheEditedWorkoutUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Lets tests or manual wiring build the view model from ready values without any providers.
   */
  public static CreateEditCustomWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Gson gson,
      WorkoutRemoteUseCase workoutRemoteUseCase,
      LocalProgramRepository localProgramRepository, GeneralRepository generalRepository,
      AppEventStore appEventStore, CacheNewWorkoutUseCase cacheNewWorkoutUseCase,
      UpdateCacheEditedWorkoutUseCase cacheEditedWorkoutUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    // All eleven arguments go to the constructor exactly as given, with no null checks here.
    return new CreateEditCustomWorkoutViewModel(appContext, internetChecker, savedStateHandle, gson, workoutRemoteUseCase, localProgramRepository, generalRepository, appEventStore, cacheNewWorkoutUseCase, cacheEditedWorkoutUseCase, apiHandler);
  }
}
