/*
 * Builds VerticalChartsViewModel instances for Dagger from four providers: a Context, a
 * DietUseCase, an ApiHandlerUseCaseV2 and a VerticalChartsDataUseCase. create only stores the
 * providers and resolves nothing. Each get call draws one value from every provider and passes the
 * four values to newInstance, which calls the constructor. So a new view model is made per call,
 * while the objects inside it are as shared or as fresh as their bindings make them.
 */
package com.valterel.nutrition_planner.editDiet.dietResult.advanced;

import android.content.Context;

import com.valterel.nutrition_planner.domain.usecase.DietUseCase;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;
import com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase.VerticalChartsDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VerticalChartsViewModel_Factory implements Factory<VerticalChartsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DietUseCase> dietUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * This is the one dependency that EditDietResultViewModel's factory does not take; it comes from
   * the advanced chart package.
   */
  private final Provider<VerticalChartsDataUseCase> verticalChartsDataUseCaseProvider;

  private VerticalChartsViewModel_Factory(Provider<Context> contextProvider,
      Provider<DietUseCase> dietUseCaseProvider, Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<VerticalChartsDataUseCase> verticalChartsDataUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.dietUseCaseProvider = dietUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.verticalChartsDataUseCaseProvider = verticalChartsDataUseCaseProvider;
  }

  @Override
  public VerticalChartsViewModel get() {
    // The providers are resolved in the order the constructor expects. A failure in any provider
    // propagates out of get before a view model is constructed.
    return newInstance(contextProvider.get(), dietUseCaseProvider.get(), apiHandlerProvider.get(), verticalChartsDataUseCaseProvider.get());
  }

  public static VerticalChartsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DietUseCase> dietUseCaseProvider, Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<VerticalChartsDataUseCase> verticalChartsDataUseCaseProvider) {
    return new VerticalChartsViewModel_Factory(contextProvider, dietUseCaseProvider, apiHandlerProvider, verticalChartsDataUseCaseProvider);
  }

  public static VerticalChartsViewModel newInstance(Context context, DietUseCase dietUseCase,
      ApiHandlerUseCaseV2 apiHandler, VerticalChartsDataUseCase verticalChartsDataUseCase) {
    // The arguments are positional, so any change to the VerticalChartsViewModel constructor must
    // be mirrored here and in get.
    return new VerticalChartsViewModel(context, dietUseCase, apiHandler, verticalChartsDataUseCase);
  }
}
