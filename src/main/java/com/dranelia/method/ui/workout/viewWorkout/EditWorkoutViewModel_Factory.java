/*
 * Builds EditWorkoutViewModel instances for Dagger. The create method stores eleven providers.
 * Each get call pulls values from them and hands them to newInstance, which calls the constructor.
 * Eight dependencies are resolved at once. Gson, AppDataStore and AppToastAndDialogUseCase are
 * wrapped in Lazy and resolved only when the view model first uses them. Only the providers are
 * kept, so one factory can create many view models.
 */
package com.dranelia.method.ui.workout.viewWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.workout.fetchdata.FetchWorkoutUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.workout.LocalWorkoutRepository;
import com.dranelia.method.repositories.workout.RemoteWorkoutRepository;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditWorkoutViewModel_Factory implements Factory<EditWorkoutViewModel> {
  /**
   * Stores providers rather than values, so each view model creation asks again and receives
   * whatever the binding's scope dictates.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider;

  private final Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider;

  private final Provider<AppDataStore> appStoreProvider;

  private final Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider;

  /**
   * Private, so create is the only entry point. The providers are stored without being called.
   */
  private EditWorkoutViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.localWorkoutRepositoryProvider = localWorkoutRepositoryProvider;
    this.remoteWorkoutRepositoryProvider = remoteWorkoutRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fetchWorkoutUseCaseProvider = fetchWorkoutUseCaseProvider;
    this.appStoreProvider = appStoreProvider;
    this.toastAndDialogUseCaseProvider = toastAndDialogUseCaseProvider;
  }

  /**
   * Runs once per view model request and returns a new instance each time.
   */
  @Override
  public EditWorkoutViewModel get() {
    // Argument order follows newInstance. Each DoubleCheck.lazy wrapper calls its provider at most
    // once and caches the result. New wrappers are made on every get, so two view models never
    // share a cached AppDataStore through these wrappers, though the provider itself may return a
    // shared scoped object.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), localWorkoutRepositoryProvider.get(), remoteWorkoutRepositoryProvider.get(), DoubleCheck.lazy(gsonProvider), resourceHelperProvider.get(), apiHandlerProvider.get(), fetchWorkoutUseCaseProvider.get(), DoubleCheck.lazy(appStoreProvider), DoubleCheck.lazy(toastAndDialogUseCaseProvider));
  }

  /**
   * Forwards the providers unchanged, so no dependency is resolved until get runs.
   */
  public static EditWorkoutViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<LocalWorkoutRepository> localWorkoutRepositoryProvider,
      Provider<RemoteWorkoutRepository> remoteWorkoutRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FetchWorkoutUseCase> fetchWorkoutUseCaseProvider,
      Provider<AppDataStore> appStoreProvider,
      Provider<AppToastAndDialogUseCase> toastAndDialogUseCaseProvider) {
    return new EditWorkoutViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, localWorkoutRepositoryProvider, remoteWorkoutRepositoryProvider, gsonProvider, resourceHelperProvider, apiHandlerProvider, fetchWorkoutUseCaseProvider, appStoreProvider, toastAndDialogUseCaseProvider);
  }

  /**
   * Direct construction path from ready values that bypasses providers. The Lazy arguments remain
   * unresolved until the view model reads them.
   */
  public static EditWorkoutViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      LocalWorkoutRepository localWorkoutRepository,
      RemoteWorkoutRepository remoteWorkoutRepository, Lazy<Gson> lazyGson,
      ResourceHelper resourceHelper, ApiHandlerUseCaseV2 apiHandler,
      FetchWorkoutUseCase fetchWorkoutUseCase, Lazy<AppDataStore> lazyAppStore,
      Lazy<AppToastAndDialogUseCase> lazyToastAndDialogUseCase) {
    // No null checks here; every argument reaches the constructor as given.
    return new EditWorkoutViewModel(appContext, savedStateHandle, internetChecker, localWorkoutRepository, remoteWorkoutRepository, lazyGson, resourceHelper, apiHandler, fetchWorkoutUseCase, lazyAppStore, lazyToastAndDialogUseCase);
  }
}
