/*
 * Builds EditCheckInUseCaseImpl from an EditCheckInRepository and a Gson instance. create stores
 * both providers, and get resolves them (repository first, then Gson) and hands them to
 * newInstance, which calls the constructor directly.
 */
package com.valterel.nutrition_planner.domain.usecase.editcheckin;

import com.valterel.nutrition_planner.data.repository.editcheckin.EditCheckInRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditCheckInUseCaseImpl_Factory implements Factory<EditCheckInUseCaseImpl> {
  private final Provider<EditCheckInRepository> repositoryProvider;

  /**
   * Gson comes in through a provider, so any configuration it carries is set wherever that
   * provider is bound, not here.
   */
  private final Provider<Gson> gsonProvider;

  private EditCheckInUseCaseImpl_Factory(Provider<EditCheckInRepository> repositoryProvider,
      Provider<Gson> gsonProvider) {
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EditCheckInUseCaseImpl get() {
    // Each call resolves both providers again, so a new use case is built every time.
    return newInstance(repositoryProvider.get(), gsonProvider.get());
  }

  public static EditCheckInUseCaseImpl_Factory create(
      Provider<EditCheckInRepository> repositoryProvider, Provider<Gson> gsonProvider) {
    return new EditCheckInUseCaseImpl_Factory(repositoryProvider, gsonProvider);
  }

  public static EditCheckInUseCaseImpl newInstance(EditCheckInRepository repository, Gson gson) {
    return new EditCheckInUseCaseImpl(repository, gson);
  }
}
