/*
 * Supplies an ApiSwitcher to Dagger by delegating to the module's provideApiSwitcher method. That
 * method takes no inputs, so one shared factory instance can serve every request.
 */
package com.dranelia.method.di.repositories;

import com.dranelia.method.base.androidComponent.utils.ApiSwitcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for {@link ApiSwitcher} instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryHiltModule_ProvideApiSwitcherFactory implements Factory<ApiSwitcher> {
  @Override
  public ApiSwitcher get() {
    return provideApiSwitcher();
  }

  public static RepositoryHiltModule_ProvideApiSwitcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiSwitcher provideApiSwitcher() {
    return Preconditions.checkNotNullFromProvides(RepositoryHiltModule.INSTANCE.provideApiSwitcher());
  }

  // The JVM initializes this holder class once, on the first call to create(), which gives a
  // single lazily built factory without explicit locking.
  private static final class InstanceHolder {
    static final RepositoryHiltModule_ProvideApiSwitcherFactory INSTANCE = new RepositoryHiltModule_ProvideApiSwitcherFactory();
  }
}
