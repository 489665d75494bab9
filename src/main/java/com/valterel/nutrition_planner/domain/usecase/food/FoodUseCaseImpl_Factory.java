/*
 * Builds FoodUseCaseImpl from one FoodRepository. create stores the provider, get resolves it, and
 * newInstance calls the constructor, so each get call yields a new use case.
 */
package com.valterel.nutrition_planner.domain.usecase.food;

import com.valterel.nutrition_planner.data.repository.food.FoodRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FoodUseCaseImpl_Factory implements Factory<FoodUseCaseImpl> {
  private final Provider<FoodRepository> foodRepositoryProvider;

  private FoodUseCaseImpl_Factory(Provider<FoodRepository> foodRepositoryProvider) {
    this.foodRepositoryProvider = foodRepositoryProvider;
  }

  @Override
  public FoodUseCaseImpl get() {
    return newInstance(foodRepositoryProvider.get());
  }

  public static FoodUseCaseImpl_Factory create(
      Provider<FoodRepository> foodRepositoryProvider) {
    return new FoodUseCaseImpl_Factory(foodRepositoryProvider);
  }

  /**
   * Usable without Dagger, for example to pass a hand-made FoodRepository in a test.
   */
  public static FoodUseCaseImpl newInstance(FoodRepository foodRepository) {
    return new FoodUseCaseImpl(foodRepository);
  }
}
