/*
 * Builds a FoodUseCase from a FoodRepository. get() resolves the repository provider and hands the
 * result to NPUseCaseHiltModule.provideFoodUseCase through the static provideFoodUseCase.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.food.FoodRepository;
import com.valterel.nutrition_planner.domain.usecase.food.FoodUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NPUseCaseHiltModule_ProvideFoodUseCaseFactory implements Factory<FoodUseCase> {
  private final NPUseCaseHiltModule module;

  private final Provider<FoodRepository> foodRepositoryProvider;

  private NPUseCaseHiltModule_ProvideFoodUseCaseFactory(NPUseCaseHiltModule module,
      Provider<FoodRepository> foodRepositoryProvider) {
    this.module = module;
    this.foodRepositoryProvider = foodRepositoryProvider;
  }

  @Override
  public FoodUseCase get() {
    // The repository provider is consulted on each call, so whether two use cases share one
    // repository depends on how FoodRepository is scoped.
    return provideFoodUseCase(module, foodRepositoryProvider.get());
  }

  public static NPUseCaseHiltModule_ProvideFoodUseCaseFactory create(NPUseCaseHiltModule module,
      Provider<FoodRepository> foodRepositoryProvider) {
    return new NPUseCaseHiltModule_ProvideFoodUseCaseFactory(module, foodRepositoryProvider);
  }

  public static FoodUseCase provideFoodUseCase(NPUseCaseHiltModule instance,
      FoodRepository foodRepository) {
    // Rejects a null return from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFoodUseCase(foodRepository));
  }
}
