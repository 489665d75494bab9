/*
 * Builds a DietUseCase from two DietRepository instances and a SessionManager. Both repositories
 * have the same type, so only their position in each call tells them apart: the dotNet one comes
 * first and the php one second. get() resolves all three providers and passes them in that order
 * to NPUseCaseHiltModule.provideGetDietUseCase.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository;
import com.valterel.nutrition_planner.domain.session.SessionManager;
import com.valterel.nutrition_planner.domain.usecase.DietUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NPUseCaseHiltModule_ProvideGetDietUseCaseFactory implements Factory<DietUseCase> {
  private final NPUseCaseHiltModule module;

  /**
   * This repository is passed as the first DietRepository argument; swapping it with
   * phpRepositoryProvider would still compile but would hand each repository to the wrong
   * parameter.
   */
  private final Provider<DietRepository> dotNetRepositoryProvider;

  private final Provider<DietRepository> phpRepositoryProvider;

  /**
   * SessionManager is the same type that NPUseCaseHiltModule_ProvideSessionManagerFactory
   * supplies.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private NPUseCaseHiltModule_ProvideGetDietUseCaseFactory(NPUseCaseHiltModule module,
      Provider<DietRepository> dotNetRepositoryProvider,
      Provider<DietRepository> phpRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.module = module;
    this.dotNetRepositoryProvider = dotNetRepositoryProvider;
    this.phpRepositoryProvider = phpRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public DietUseCase get() {
    // The argument order here must match the module method: dotNet repository, then php
    // repository, then session manager.
    return provideGetDietUseCase(module, dotNetRepositoryProvider.get(), phpRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static NPUseCaseHiltModule_ProvideGetDietUseCaseFactory create(NPUseCaseHiltModule module,
      Provider<DietRepository> dotNetRepositoryProvider,
      Provider<DietRepository> phpRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new NPUseCaseHiltModule_ProvideGetDietUseCaseFactory(module, dotNetRepositoryProvider, phpRepositoryProvider, sessionManagerProvider);
  }

  public static DietUseCase provideGetDietUseCase(NPUseCaseHiltModule instance,
      DietRepository dotNetRepository, DietRepository phpRepository,
      SessionManager sessionManager) {
    // A null from the module results in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetDietUseCase(dotNetRepository, phpRepository, sessionManager));
  }
}
