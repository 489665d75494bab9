/*
 * Builds CreateOwnProgramStepTwoViewModel instances for Dagger. The create method stores thirteen
 * providers. Each get call then pulls one value from each provider and passes them to newInstance,
 * which calls the view model constructor. Ten dependencies are resolved when the view model is
 * built. Gson, FloatWorkoutController and AppToastAndDialogUseCase arrive wrapped in Lazy, so they
 * are not obtained until the view model first asks for them. The factory keeps no state besides
 * its providers, so one instance can serve many view model creations.
 */
package com.dranelia.method.ui.workout.ownWorkout.setupWorkout;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.general.GeneralRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.program.CacheNewProgramUseCase;
import com.dranelia.method.domain.usecase.program.ProgramRemoteUseCase;
import com.dranelia.method.domain.usecase.program.UpdateCacheProgramUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreateOwnProgramStepTwoViewModel_Factory implements Factory<CreateOwnProgramStepTwoViewModel> {
  /**
   * Each field keeps a provider rather than a value, so every get call asks again and receives
   * whatever the binding's scope yields.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider;

  private final Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider;

  private final Provider<GeneralRepository> generalRepositoryProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  /**
   * Private, so instances come only from create. The providers are stored without being called.
   */
  private CreateOwnProgramStepTwoViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider,
      Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.gsonProvider = gsonProvider;
    this.programRemoteUseCaseProvider = programRemoteUseCaseProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.cacheNewProgramUseCaseProvider = cacheNewProgramUseCaseProvider;
    this.cacheEditedProgramUseCaseProvider = cacheEditedProgramUseCaseProvider;
    this.generalRepositoryProvider = generalRepositoryProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  /**
   * Runs once per view model request and returns a new instance each time.
   */
  @Override
  public CreateOwnProgramStepTwoViewModel get() {
    // Argument order follows newInstance's parameter list. DoubleCheck.lazy wraps a provider in a
    // Lazy that calls it at most once and caches the result, so the first Lazy.get inside the view
    // model resolves the dependency and later calls reuse it. New wrappers are made on every get,
    // so that cache belongs to one view model, though the provider itself may still hand out a
    // shared scoped object.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), DoubleCheck.lazy(gsonProvider), programRemoteUseCaseProvider.get(), localProgramDataSourceProvider.get(), appEventStoreProvider.get(), apiHandlerProvider.get(), cacheNewProgramUseCaseProvider.get(), cacheEditedProgramUseCaseProvider.get(), generalRepositoryProvider.get(), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(toastUseCaseProvider));
  }

  /**
   * The only public way to make this factory. It forwards the providers unchanged and calls none
   * of them, so no dependency is resolved until get runs.
   */
  public static CreateOwnProgramStepTwoViewModel_Factory create(
      Provider<Context> appContextProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ProgramRemoteUseCase> programRemoteUseCaseProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<CacheNewProgramUseCase> cacheNewProgramUseCaseProvider,
      Provider<UpdateCacheProgramUseCase> cacheEditedProgramUseCaseProvider,
      Provider<GeneralRepository> generalRepositoryProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new CreateOwnProgramStepTwoViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, programRemoteUseCaseProvider, localProgramDataSourceProvider, appEventStoreProvider, apiHandlerProvider, cacheNewProgramUseCaseProvider, cacheEditedProgramUseCaseProvider, generalRepositoryProvider, floatWorkoutControllerProvider, toastUseCaseProvider);
  }

  /**
   * Builds the view model from ready values, letting callers that already hold the dependencies
   * skip providers. The Lazy arguments stay unresolved until the view model reads them.
   */
  public static CreateOwnProgramStepTwoViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, Lazy<Gson> lazyGson,
      ProgramRemoteUseCase programRemoteUseCase,
      LocalProgramDataSource localProgramDataSource, AppEventStore appEventStore,
      ApiHandlerUseCaseV2 apiHandler, CacheNewProgramUseCase cacheNewProgramUseCase,
      UpdateCacheProgramUseCase cacheEditedProgramUseCase, GeneralRepository generalRepository,
      Lazy<FloatWorkoutController> lazyFloatWorkoutController,
      Lazy<AppToastAndDialogUseCase> lazyToastUseCase) {
    // Passes the arguments straight through in constructor order. Nothing is checked for null
    // here, so any null reaches the constructor as given.
    return new CreateOwnProgramStepTwoViewModel(appContext, savedStateHandle, internetChecker, lazyGson, programRemoteUseCase, localProgramDataSource, appEventStore, apiHandler, cacheNewProgramUseCase, cacheEditedProgramUseCase, generalRepository, lazyFloatWorkoutController, lazyToastUseCase);
  }
}
