/*
 * Supplies VerticalChartsDataUseCase from NPUseCaseHiltModule with no dependencies, so create()
 * takes only the module and get() forwards to the static provideVerticalChartsDataUseCase.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.editDiet.dietResult.advanced.usecase.VerticalChartsDataUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NPUseCaseHiltModule_ProvideVerticalChartsDataUseCaseFactory implements Factory<VerticalChartsDataUseCase> {
  private final NPUseCaseHiltModule module;

  private NPUseCaseHiltModule_ProvideVerticalChartsDataUseCaseFactory(NPUseCaseHiltModule module) {
    this.module = module;
  }

  @Override
  public VerticalChartsDataUseCase get() {
    // Each call reaches the module again, and nothing is cached in this factory.
    return provideVerticalChartsDataUseCase(module);
  }

  public static NPUseCaseHiltModule_ProvideVerticalChartsDataUseCaseFactory create(
      NPUseCaseHiltModule module) {
    return new NPUseCaseHiltModule_ProvideVerticalChartsDataUseCaseFactory(module);
  }

  public static VerticalChartsDataUseCase provideVerticalChartsDataUseCase(
      NPUseCaseHiltModule instance) {
    // A null return from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVerticalChartsDataUseCase());
  }
}
