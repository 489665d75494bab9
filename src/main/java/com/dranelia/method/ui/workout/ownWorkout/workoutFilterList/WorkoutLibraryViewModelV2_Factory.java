/*
 * Builds WorkoutLibraryViewModelV2 instances for Dagger from ten providers that create stores in
 * final fields. Each get resolves seven of them at once. It wraps Gson, GetWorkoutLibraryUseCase
 * and LocalWorkoutRepository with DoubleCheck.lazy, so those three are resolved only when the view
 * model first calls get on them and are then reused. All ten values go to newInstance in one fixed
 * order, and newInstance calls the constructor directly.
 */
package com.dranelia.method.ui.workout.ownWorkout.workoutFilterList;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.DbClient;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.workout.workoutLibrary.GetWorkoutLibraryUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutLibraryViewModelV2_Factory implements Factory<WorkoutLibraryViewModelV2> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Resolved eagerly on every get and passed as the DbClient argument, unlike the local workout
   * repository, which is deferred.
   */
  private final Provider<DbClient> dbProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Supplies the HandleWorkoutEventUseCase, resolved on every get rather than deferred.
   */
  private final Provider<HandleWorkoutEventUseCase> handleEventsUseCaseProvider;

  /**
   * Never called by this factory itself; get wraps it in a Lazy, so the use case is obtained only
   * if the view model asks for it.
   */
  private final Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider;

  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  /**
   * Private, so factories come only from create; it stores the providers and calls none of them.
   */
  private WorkoutLibraryViewModelV2_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<DbClient> dbProvider,
      Provider<Gson> gsonProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<HandleWorkoutEventUseCase> handleEventsUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.dbProvider = dbProvider;
    this.gsonProvider = gsonProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
    this.getWorkoutLibraryUseCaseProvider = getWorkoutLibraryUseCaseProvider;
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
  }

  @Override
  public WorkoutLibraryViewModelV2 get() {
    // Argument order follows newInstance, where positions five, nine and ten are Lazy wrappers. If
    // the view model never calls get on lazyLocalWorkoutRepository, localWorkoutRepositoryProvider
    // is never invoked for that view model.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), dbProvider.get(), DoubleCheck.lazy(gsonProvider), appEventStoreProvider.get(), apiHandlerProvider.get(), handleEventsUseCaseProvider.get(), DoubleCheck.lazy(getWorkoutLibraryUseCaseProvider), DoubleCheck.lazy(localWorkoutRepositoryProvider));
  }

  /**
   * Bundles the ten providers into a factory without resolving any of them.
   */
  public static WorkoutLibraryViewModelV2_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<DbClient> dbProvider,
      Provider<Gson> gsonProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<HandleWorkoutEventUseCase> handleEventsUseCaseProvider,
      Provider<GetWorkoutLibraryUseCase> getWorkoutLibraryUseCaseProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider) {
    return new WorkoutLibraryViewModelV2_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, dbProvider, gsonProvider, appEventStoreProvider, apiHandlerProvider, handleEventsUseCaseProvider, getWorkoutLibraryUseCaseProvider, localWorkoutRepositoryProvider);
  }

  /**
   * Builds the view model from ready values without any provider, leaving the caller to supply the
   * three Lazy wrappers.
   */
  public static WorkoutLibraryViewModelV2 newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, DbClient db,
      Lazy<Gson> lazyGson, AppEventStore appEventStore, ApiHandlerUseCaseV2 apiHandler,
      HandleWorkoutEventUseCase handleEventsUseCase,
      Lazy<GetWorkoutLibraryUseCase> lazyGetWorkoutLibraryUseCase,
      Lazy<LocalWorkoutRepository> lazyLocalWorkoutRepository) {
    return new WorkoutLibraryViewModelV2(appContext, savedStateHandle, internetChecker, db, lazyGson, appEventStore, apiHandler, handleEventsUseCase, lazyGetWorkoutLibraryUseCase, lazyLocalWorkoutRepository);
  }
}
