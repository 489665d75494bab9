/*
 * Builds EditDietResultViewModel instances for Dagger from three providers: an application
 * Context, a DietUseCase and an ApiHandlerUseCaseV2. create stores the providers. Each get call
 * asks every provider for a value and hands all three to newInstance, which invokes the
 * constructor.
 */
package com.valterel.nutrition_planner.editDiet.dietResult;

import android.content.Context;

import com.valterel.nutrition_planner.domain.usecase.DietUseCase;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditDietResultViewModel_Factory implements Factory<EditDietResultViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<DietUseCase> dietUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private EditDietResultViewModel_Factory(Provider<Context> appContextProvider,
      Provider<DietUseCase> dietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.dietUseCaseProvider = dietUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public EditDietResultViewModel get() {
    // The providers are queried in constructor-argument order on each call. Whether the use cases
    // are shared between view models depends on how those providers are bound, not on this
    // factory.
    return newInstance(appContextProvider.get(), dietUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static EditDietResultViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<DietUseCase> dietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new EditDietResultViewModel_Factory(appContextProvider, dietUseCaseProvider, apiHandlerProvider);
  }

  public static EditDietResultViewModel newInstance(Context appContext, DietUseCase dietUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    // The argument order must match the EditDietResultViewModel constructor, since the values are
    // passed positionally.
    return new EditDietResultViewModel(appContext, dietUseCase, apiHandler);
  }
}
