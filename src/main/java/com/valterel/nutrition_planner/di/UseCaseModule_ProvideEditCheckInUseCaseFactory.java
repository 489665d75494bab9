/*
 * Supplies EditCheckInUseCase for Dagger by calling UseCaseModule.provideEditCheckInUseCase with
 * an EditCheckInRepository and a Gson, both taken from providers on each get(). The static
 * provideEditCheckInUseCase() does the delegation and rejects a null result through Preconditions,
 * so get() never returns null.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository;
import com.valterel.nutrition_planner.domain.usecase.editcheckin.EditCheckInUseCase;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideEditCheckInUseCaseFactory implements Factory<EditCheckInUseCase> {
  private final UseCaseModule module;

  private final Provider<EditCheckInRepository> repositoryProvider;

  private final Provider<Gson> gsonProvider;

  private UseCaseModule_ProvideEditCheckInUseCaseFactory(UseCaseModule module,
      Provider<EditCheckInRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EditCheckInUseCase get() {
    // The repository is fetched before Gson, and both are fetched again on every call, so any
    // sharing depends on the providers' own scoping.
    return provideEditCheckInUseCase(module, repositoryProvider.get(), gsonProvider.get());
  }

  public static UseCaseModule_ProvideEditCheckInUseCaseFactory create(UseCaseModule module,
      Provider<EditCheckInRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    return new UseCaseModule_ProvideEditCheckInUseCaseFactory(module, repositoryProvider, gsonProvider);
  }

  /**
   * This static form lets callers that already have the module, repository and Gson run the same
   * provides-method with the same null check.
   */
  public static EditCheckInUseCase provideEditCheckInUseCase(UseCaseModule instance,
      EditCheckInRepository repository, Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditCheckInUseCase(repository, gson));
  }
}
