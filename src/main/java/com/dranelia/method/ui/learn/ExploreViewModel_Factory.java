/*
 * Dagger factory for ExploreViewModel that keeps one provider per constructor dependency. Each
 * get() call pulls a value from every provider and passes them to newInstance(), which calls the
 * constructor. The FloatWorkoutController provider is not called at build time. It is wrapped in
 * DoubleCheck.lazy, so the view model receives a Lazy that resolves the controller on first use
 * and then reuses that instance. The constructor is private, so wiring goes through create().
 */
package com.dranelia.method.ui.learn;

import android.content.Context;

import com.dranelia.method.common.dataHelper.data.AppDataManager;
import com.dranelia.method.data.remote.repository.explore.ExploreRepository;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExploreViewModel_Factory implements Factory<ExploreViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppDataManager> dataManagerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ExploreRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * This is the only dependency handed over as a Lazy, so the controller is not resolved when the
   * view model is built.
   */
  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private ExploreViewModel_Factory(Provider<Context> appContextProvider,
      Provider<AppDataManager> dataManagerProvider, Provider<Gson> gsonProvider,
      Provider<ExploreRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    this.appContextProvider = appContextProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.gsonProvider = gsonProvider;
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
  }

  @Override
  public ExploreViewModel get() {
    // The argument order must match newInstance's parameter list. Context, data manager, Gson,
    // repository and API handler are fetched eagerly here on every call.
    return newInstance(appContextProvider.get(), dataManagerProvider.get(), gsonProvider.get(), repositoryProvider.get(), apiHandlerProvider.get(), DoubleCheck.lazy(floatWorkoutControllerProvider));
  }

  public static ExploreViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<AppDataManager> dataManagerProvider, Provider<Gson> gsonProvider,
      Provider<ExploreRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider) {
    return new ExploreViewModel_Factory(appContextProvider, dataManagerProvider, gsonProvider, repositoryProvider, apiHandlerProvider, floatWorkoutControllerProvider);
  }

  /**
   * Static, so callers that already hold the dependency instances can build the view model without
   * any providers.
   */
  public static ExploreViewModel newInstance(Context appContext, AppDataManager dataManager,
      Gson gson, ExploreRepository repository, ApiHandlerUseCaseV2 apiHandler,
      Lazy<FloatWorkoutController> floatWorkoutController) {
    return new ExploreViewModel(appContext, dataManager, gson, repository, apiHandler, floatWorkoutController);
  }
}
