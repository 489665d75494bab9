/*
 * Builds StartWorkoutViewModel instances for Dagger from thirteen providers held by one factory
 * object. create() only stores the providers. Each get() call reads ten of them directly and wraps
 * the Gson, FloatWorkoutController and AppToastAndDialogUseCase providers in DoubleCheck.lazy,
 * then hands everything to newInstance, which calls the constructor. Nothing is resolved while the
 * factory is built, so each view model receives whatever the providers return at the moment get()
 * runs.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.startworkout.StartWorkoutUseCase;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StartWorkoutViewModel_Factory implements Factory<StartWorkoutViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * Never read directly. get() wraps it in DoubleCheck.lazy, so Gson is only obtained if the view
   * model calls get() on its Lazy<Gson>, and that result is then cached for that view model.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<StartWorkoutUseCase> startWorkoutUseCaseProvider;

  private final Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * Wrapped the same way as gsonProvider, so the view model holds a Lazy<FloatWorkoutController>
   * rather than the controller, and the provider is not touched during construction.
   */
  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * Also wrapped lazily. The toast and dialog use case is resolved only on the view model's first
   * get() of its Lazy.
   */
  private final Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider;

  /**
   * Read directly in get(), unlike the three lazy providers above it.
   */
  private final Provider<AppDataStore> appDataStoreProvider;

  /**
   * Private, so instances come only from create(). It stores references and calls no provider, so
   * building the factory cannot fail on a missing dependency value.
   */
  private StartWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<StartWorkoutUseCase> startWorkoutUseCaseProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    this.appContextProvider = appContextProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.gsonProvider = gsonProvider;
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.startWorkoutUseCaseProvider = startWorkoutUseCaseProvider;
    this.workoutCacheRepositoryProvider = workoutCacheRepositoryProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.toastDialogUseCaseProvider = toastDialogUseCaseProvider;
    this.appDataStoreProvider = appDataStoreProvider;
  }

  @Override
  public StartWorkoutViewModel get() {
    // Fresh DoubleCheck wrappers are made on every call, so caching is per view model. Two view
    // models from two get() calls each resolve the Gson provider on their own first use, while
    // repeated get() on one view model's Lazy<Gson> returns the same object. Arguments follow
    // newInstance's parameter order.
    return newInstance(appContextProvider.get(), internetCheckerProvider.get(), savedStateHandleProvider.get(), DoubleCheck.lazy(gsonProvider), localWorkoutRepositoryProvider.get(), startWorkoutUseCaseProvider.get(), workoutCacheRepositoryProvider.get(), fetchWorkoutUseCaseProvider.get(), resourceHelperProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(toastDialogUseCaseProvider), appDataStoreProvider.get());
  }

  /**
   * Static entry point that takes the same thirteen providers, in the same order as the private
   * constructor, and returns a new factory without resolving any of them.
   */
  public static StartWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Gson> gsonProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<StartWorkoutUseCase> startWorkoutUseCaseProvider,
      Provider<WorkoutCacheRepository> workoutCacheRepositoryProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastDialogUseCaseProvider,
      Provider<AppDataStore> appDataStoreProvider) {
    return new StartWorkoutViewModel_Factory(appContextProvider, internetCheckerProvider, savedStateHandleProvider, gsonProvider, localWorkoutRepositoryProvider, startWorkoutUseCaseProvider, workoutCacheRepositoryProvider, fetchWorkoutUseCaseProvider, resourceHelperProvider, apiHandlerProvider, floatWorkoutControllerProvider, toastDialogUseCaseProvider, appDataStoreProvider);
  }

  /**
   * Takes already resolved values plus three Lazy wrappers. A caller that holds these can build
   * the view model without going through providers.
   */
  public static StartWorkoutViewModel newInstance(Context appContext,
      InternetChecker internetChecker, SavedStateHandle savedStateHandle, Lazy<Gson> lazyGson,
      LocalWorkoutRepository localWorkoutRepository, StartWorkoutUseCase startWorkoutUseCase,
      WorkoutCacheRepository workoutCacheRepository, FetchWorkoutUseCase fetchWorkoutUseCase,
      ResourceHelper resourceHelper, ApiHandlerUseCaseV2 apiHandler,
      Lazy<FloatWorkoutController> lazyFloatWorkoutController,
      Lazy<AppToastAndDialogUseCase> lazyToastDialogUseCase, AppDataStore appDataStore) {
    // Forwards the arguments unchanged, in the constructor's order.
    return new StartWorkoutViewModel(appContext, internetChecker, savedStateHandle, lazyGson, localWorkoutRepository, startWorkoutUseCase, workoutCacheRepository, fetchWorkoutUseCase, resourceHelper, apiHandler, lazyFloatWorkoutController, lazyToastDialogUseCase, appDataStore);
  }
}
