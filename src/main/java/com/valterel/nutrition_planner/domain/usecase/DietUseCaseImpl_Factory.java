/*
 * Builds DietUseCaseImpl from two DietRepository providers and one SessionManager provider. create
 * stores the three providers, and get resolves them in order and passes them to newInstance, which
 * calls the constructor. Both repositories have the same type, so only their position tells them
 * apart.
 */
package com.valterel.nutrition_planner.domain.usecase;

import com.valterel.nutrition_planner.data.repository.getDietInfo.DietRepository;
import com.valterel.nutrition_planner.domain.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DietUseCaseImpl_Factory implements Factory<DietUseCaseImpl> {
  /**
   * Both repository providers share the type DietRepository, so passing them to create in the
   * wrong order compiles and silently swaps the dot-net and Php sources.
   */
  private final Provider<DietRepository> dotNetRepositoryProvider;

  private final Provider<DietRepository> phpRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private DietUseCaseImpl_Factory(Provider<DietRepository> dotNetRepositoryProvider,
      Provider<DietRepository> phpRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.dotNetRepositoryProvider = dotNetRepositoryProvider;
    this.phpRepositoryProvider = phpRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public DietUseCaseImpl get() {
    // The providers are resolved in argument order (dot-net, Php, session) on every call, so each
    // DietUseCaseImpl gets whatever those providers return at that moment.
    return newInstance(dotNetRepositoryProvider.get(), phpRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static DietUseCaseImpl_Factory create(
      Provider<DietRepository> dotNetRepositoryProvider,
      Provider<DietRepository> phpRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new DietUseCaseImpl_Factory(dotNetRepositoryProvider, phpRepositoryProvider, sessionManagerProvider);
  }

  /**
   * Arguments go to the constructor in the same positions, so the first DietRepository is always
   * the dot-net one.
   */
  public static DietUseCaseImpl newInstance(DietRepository dotNetRepository,
      DietRepository phpRepository, SessionManager sessionManager) {
    return new DietUseCaseImpl(dotNetRepository, phpRepository, sessionManager);
  }
}
