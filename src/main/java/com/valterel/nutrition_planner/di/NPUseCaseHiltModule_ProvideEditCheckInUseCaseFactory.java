/*
 * Builds an EditCheckInUseCase by pulling an EditCheckInRepository and a Gson instance from their
 * providers and passing both to NPUseCaseHiltModule.provideEditCheckInUseCase. The static method
 * of the same name makes the module call and the null check, so it can be used without a factory
 * instance.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository;
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NPUseCaseHiltModule_ProvideEditCheckInUseCaseFactory implements Factory<EditCheckInUseCase> {
  private final NPUseCaseHiltModule module;

  private final Provider<EditCheckInRepository> repositoryProvider;

  /**
   * Gson is taken from the graph rather than created here, so the use case gets whatever Gson
   * configuration is bound.
   */
  private final Provider<Gson> gsonProvider;

  private NPUseCaseHiltModule_ProvideEditCheckInUseCaseFactory(NPUseCaseHiltModule module,
      Provider<EditCheckInRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EditCheckInUseCase get() {
    return provideEditCheckInUseCase(module, repositoryProvider.get(), gsonProvider.get());
  }

  public static NPUseCaseHiltModule_ProvideEditCheckInUseCaseFactory create(
      NPUseCaseHiltModule module, Provider<EditCheckInRepository> repositoryProvider,
      Provider<Gson> gsonProvider) {
    return new NPUseCaseHiltModule_ProvideEditCheckInUseCaseFactory(module, repositoryProvider, gsonProvider);
  }

  public static EditCheckInUseCase provideEditCheckInUseCase(NPUseCaseHiltModule instance,
      EditCheckInRepository repository, Gson gson) {
    // A null use case from the module fails with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEditCheckInUseCase(repository, gson));
  }
}
