/*
 * Builds MealFoodViewModel instances for Dagger in two steps. First, the constructor receives a
 * saved-state handle, a food use case, a repository and an API handler. Then an InternetHelper is
 * set on the finished object through NPBaseViewModel_MembersInjector. The create method stores
 * five providers, and each get call pulls a value from every one of them, so each call yields a
 * new view model. The newInstance method performs only the constructor step and leaves the
 * InternetHelper step to its caller.
 */
package com.valterel.nutrition_planner.createFood.mealFood;

import androidx.lifecycle.SavedStateHandle;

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
public final class MealFoodViewModel_Factory implements Factory<MealFoodViewModel> {
  // Passed first to the constructor on every get call.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<FoodUseCase> foodUseCaseProvider;

  private final Provider<FoodRepository> repositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  // Not a constructor argument; its value is written onto the instance only after construction.
  private final Provider<InternetHelper> internetHelperProvider;

  private MealFoodViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FoodUseCase> foodUseCaseProvider, Provider<FoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<InternetHelper> internetHelperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.foodUseCaseProvider = foodUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.internetHelperProvider = internetHelperProvider;
  }

  @Override
  public MealFoodViewModel get() {
    // Provider values are passed in the constructor's parameter order: handle, use case,
    // repository, API handler.
    MealFoodViewModel instance = newInstance(savedStateHandleProvider.get(), foodUseCaseProvider.get(), repositoryProvider.get(), apiHandlerProvider.get());
    // Runs after the constructor returns, so the constructor body executes before this
    // InternetHelper has been set and cannot rely on it.
    NPBaseViewModel_MembersInjector.injectInternetHelper(instance, internetHelperProvider.get());
    return instance;
  }

  public static MealFoodViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<FoodUseCase> foodUseCaseProvider, Provider<FoodRepository> repositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<InternetHelper> internetHelperProvider) {
    return new MealFoodViewModel_Factory(savedStateHandleProvider, foodUseCaseProvider, repositoryProvider, apiHandlerProvider, internetHelperProvider);
  }

  // Builds the object without the InternetHelper step; a caller using this path must set that
  // member itself, for example through MealFoodViewModel_MembersInjector.
  public static MealFoodViewModel newInstance(SavedStateHandle savedStateHandle,
      FoodUseCase foodUC, FoodRepository repository, ApiHandlerUseCaseV2 apiHandler) {
    return new MealFoodViewModel(savedStateHandle, foodUC, repository, apiHandler);
  }
}
