/*
 * Supplies SessionManager from NPUseCaseHiltModule by forwarding get() to the static
 * provideSessionManager. The diet use case factory also takes this same type as a dependency.
 */
package com.valterel.nutrition_planner.di;

import com.valterel.nutrition_planner.domain.session.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NPUseCaseHiltModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final NPUseCaseHiltModule module;

  private NPUseCaseHiltModule_ProvideSessionManagerFactory(NPUseCaseHiltModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    // No instance is kept, so a single shared SessionManager has to come from the module or an
    // outer scope.
    return provideSessionManager(module);
  }

  public static NPUseCaseHiltModule_ProvideSessionManagerFactory create(
      NPUseCaseHiltModule module) {
    return new NPUseCaseHiltModule_ProvideSessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(NPUseCaseHiltModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionManager());
  }
}
