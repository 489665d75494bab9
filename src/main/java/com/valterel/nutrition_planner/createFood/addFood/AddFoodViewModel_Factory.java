/*
 * Builds AddFoodViewModel instances for Dagger. The create method stores a provider for the
 * repository and one for the API handler. Each get call then pulls a value from both providers and
 * passes them to newInstance, which calls the constructor. The factory caches no view model, so
 * every get call builds a new one.
 */
package com.valterel.nutrition_planner.createFood.addFood;

import com.valterel.nutrition_planner.data.repository.food.AddFoodRepository;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AddFoodViewModel_Factory implements Factory<AddFoodViewModel> {
  // Queried on every get call, so whether view models share one repository depends on how this
  // provider is scoped.
  private final Provider<AddFoodRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private AddFoodViewModel_Factory(Provider<AddFoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public AddFoodViewModel get() {
    // Arguments follow the constructor's parameter order: repository first, then the API handler.
    return newInstance(repositoryProvider.get(), apiHandlerProvider.get());
  }

  public static AddFoodViewModel_Factory create(Provider<AddFoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new AddFoodViewModel_Factory(repositoryProvider, apiHandlerProvider);
  }

  // Static, so a caller that already holds both dependencies can construct the view model without
  // going through any provider.
  public static AddFoodViewModel newInstance(AddFoodRepository repository,
      ApiHandlerUseCaseV2 apiHandler) {
    return new AddFoodViewModel(repository, apiHandler);
  }
}
