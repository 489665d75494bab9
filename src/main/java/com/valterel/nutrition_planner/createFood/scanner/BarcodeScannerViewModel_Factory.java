/*
 * Builds BarcodeScannerViewModel instances for Dagger in two steps. First, the constructor
 * receives a food use case, a repository and an API handler. Then an InternetHelper is set on the
 * new object through NPBaseViewModel_MembersInjector. The create method stores four providers, and
 * each get call pulls a value from every one of them. The newInstance method covers only the
 * constructor step.
 */
package com.valterel.nutrition_planner.createFood.scanner;

import com.valterel.nutrition_planner.base.NPBaseViewModel_MembersInjector;
import com.valterel.nutrition_planner.data.repository.food.FoodRepository;
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase;
import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;
import com.valterel.nutrition_planner.utils.InternetHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BarcodeScannerViewModel_Factory implements Factory<BarcodeScannerViewModel> {
  private final Provider<FoodUseCase> foodUseCaseProvider;

  private final Provider<FoodRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  // Not a constructor argument; its value is applied only after the object is constructed.
  private final Provider<InternetHelper> internetHelperProvider;

  private BarcodeScannerViewModel_Factory(Provider<FoodUseCase> foodUseCaseProvider,
      Provider<FoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<InternetHelper> internetHelperProvider) {
    this.foodUseCaseProvider = foodUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public BarcodeScannerViewModel get() {
    // Provider values are passed in the constructor's order: use case, repository, API handler.
    BarcodeScannerViewModel instance = newInstance(foodUseCaseProvider.get(), repositoryProvider.get(), apiHandlerProvider.get());
    // Runs after construction, so nothing in the constructor can depend on this helper being set.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
    return instance;
  }

  public static BarcodeScannerViewModel_Factory create(
      Provider<FoodUseCase> foodUseCaseProvider, Provider<FoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<InternetHelper> internetHelperProvider) {
    return new BarcodeScannerViewModel_Factory(foodUseCaseProvider, repositoryProvider, apiHandlerProvider, internetHelperProvider);
  }

  // Leaves the InternetHelper unset by this method; a direct caller must apply it, for example
  // through BarcodeScannerViewModel_MembersInjector.
  public static BarcodeScannerViewModel newInstance(FoodUseCase foodUC, FoodRepository repository,
      ApiHandlerUseCaseV2 apiHandler) {
    return new BarcodeScannerViewModel(foodUC, repository, apiHandler);
  }
}
