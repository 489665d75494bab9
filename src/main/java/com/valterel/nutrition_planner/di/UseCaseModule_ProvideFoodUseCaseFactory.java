/*
 * Exposes UseCaseModule.provideFoodUseCase as a Dagger Factory: create() pairs the module with a
 * FoodRepository provider, and get() resolves the repository and calls the static
 * provideFoodUseCase(), which forwards to the module and rejects a null result.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.food.FoodRepository;
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideFoodUseCaseFactory implements Factory<FoodUseCase> {
  private final UseCaseModule module;

  private final Provider<FoodRepository> foodRepositoryProvider;

  private UseCaseModule_ProvideFoodUseCaseFactory(UseCaseModule module,
      Provider<FoodRepository> foodRepositoryProvider) {
    this.module = module;
    this.foodRepositoryProvider = foodRepositoryProvider;
  }

  @Override
  public FoodUseCase get() {
    // One repository lookup happens per call, and the module decides whether the FoodUseCase it
    // returns is new or reused.
    return provideFoodUseCase(module, foodRepositoryProvider.get());
  }

  public static UseCaseModule_ProvideFoodUseCaseFactory create(UseCaseModule module,
      Provider<FoodRepository> foodRepositoryProvider) {
    return new UseCaseModule_ProvideFoodUseCaseFactory(module, foodRepositoryProvider);
  }

  /**
   * Throws NullPointerException instead of returning null if the module's method yields null.
   */
  public static FoodUseCase provideFoodUseCase(UseCaseModule instance,
      FoodRepository foodRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideFoodUseCase(foodRepository));
  }
}
