/*
 * Produces a QuickStartWorkoutUseCase from a QuickStartWorkoutRepository and a Gson instance.
 * create keeps both providers, and get resolves them in parameter order and forwards them to
 * SingleUseCasesModule.INSTANCE. The static provide method throws if the module returns null.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.data.repository.quickstartworkout.QuickStartWorkoutRepository;
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideQuickStartWorkoutUseCaseFactory implements Factory<QuickStartWorkoutUseCase> {
  private final Provider<QuickStartWorkoutRepository> quickStartWorkoutRepositoryProvider;

  // Gson is injected rather than built here, so the same Gson binding used by the other factories
  // in this document can be reused.
  private final Provider<Gson> gsonProvider;

  private SingleUseCasesModule_ProvideQuickStartWorkoutUseCaseFactory(
      Provider<QuickStartWorkoutRepository> quickStartWorkoutRepositoryProvider,
      Provider<Gson> gsonProvider) {
    this.quickStartWorkoutRepositoryProvider = quickStartWorkoutRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public QuickStartWorkoutUseCase get() {
    // The repository is resolved before Gson, matching the module method's parameter order.
    return provideQuickStartWorkoutUseCase(quickStartWorkoutRepositoryProvider.get(), gsonProvider.get());
  }

  public static SingleUseCasesModule_ProvideQuickStartWorkoutUseCaseFactory create(
      Provider<QuickStartWorkoutRepository> quickStartWorkoutRepositoryProvider,
      Provider<Gson> gsonProvider) {
    return new SingleUseCasesModule_ProvideQuickStartWorkoutUseCaseFactory(quickStartWorkoutRepositoryProvider, gsonProvider);
  }

  public static QuickStartWorkoutUseCase provideQuickStartWorkoutUseCase(
      QuickStartWorkoutRepository quickStartWorkoutRepository, Gson gson) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideQuickStartWorkoutUseCase(quickStartWorkoutRepository, gson));
  }
}
