/*
 * Creates SetupDietViewModel for Dagger from two providers, one for a DietUseCase and one for an
 * ApiHandlerUseCaseV2. create() wraps the providers in a new factory. Each get() asks both
 * providers for a value, in that order, and passes the values to newInstance(), which calls the
 * constructor.
 */
package com.valterel.nutrition_planner.editDiet.setupDiet;

import com.valterel.nutrition_planner.domain.usecase.DietUseCase;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetupDietViewModel_Factory implements Factory<SetupDietViewModel> {
  private final Provider<DietUseCase> getDietUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private SetupDietViewModel_Factory(Provider<DietUseCase> getDietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.getDietUseCaseProvider = getDietUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public SetupDietViewModel get() {
    // Dependencies are fetched again on each call, so whether they are shared depends on how their
    // providers are scoped.
    return newInstance(getDietUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static SetupDietViewModel_Factory create(
      Provider<DietUseCase> getDietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new SetupDietViewModel_Factory(getDietUseCaseProvider, apiHandlerProvider);
  }

  /**
   * Lets callers build the view model directly from dependencies they already hold, without going
   * through the providers.
   */
  public static SetupDietViewModel newInstance(DietUseCase getDietUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new SetupDietViewModel(getDietUseCase, apiHandler);
  }
}
