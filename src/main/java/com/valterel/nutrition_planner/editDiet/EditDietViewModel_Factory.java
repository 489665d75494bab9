/*
 * Builds EditDietViewModel from a DietUseCase and an ApiHandlerUseCaseV2. create stores the two
 * providers, get resolves them in that order, and newInstance calls the constructor. Each get call
 * returns a new view model and does not reuse an earlier one.
 */
package com.valterel.nutrition_planner.editDiet;

import com.valterel.nutrition_planner.domain.usecase.DietUseCase;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditDietViewModel_Factory implements Factory<EditDietViewModel> {
  private final Provider<DietUseCase> getDietUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private EditDietViewModel_Factory(Provider<DietUseCase> getDietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.getDietUseCaseProvider = getDietUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public EditDietViewModel get() {
    // The DietUseCase provider is resolved before the API handler on every call, so a failure in
    // the use case provider stops the build before the handler is requested.
    return newInstance(getDietUseCaseProvider.get(), apiHandlerProvider.get());
  }

  public static EditDietViewModel_Factory create(Provider<DietUseCase> getDietUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new EditDietViewModel_Factory(getDietUseCaseProvider, apiHandlerProvider);
  }

  public static EditDietViewModel newInstance(DietUseCase getDietUseCase,
      ApiHandlerUseCaseV2 apiHandler) {
    return new EditDietViewModel(getDietUseCase, apiHandler);
  }
}
