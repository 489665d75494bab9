/*
 * Provides a DashboardStateNavigator that needs no inputs. create hands back one shared factory
 * held in a nested holder class, and get delegates to SingleUseCasesModule.INSTANCE.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.domain.common.DashboardStateNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideDashboardNavigatorFactory implements Factory<DashboardStateNavigator> {
  @Override
  public DashboardStateNavigator get() {
    // The shared factory does not mean a shared navigator; each get calls the module again.
    return provideDashboardNavigator();
  }

  public static SingleUseCasesModule_ProvideDashboardNavigatorFactory create() {
    // The holder class is loaded on first access, so the single factory instance is created lazily
    // and without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static DashboardStateNavigator provideDashboardNavigator() {
    // A null navigator from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideDashboardNavigator());
  }

  private static final class InstanceHolder {
    static final SingleUseCasesModule_ProvideDashboardNavigatorFactory INSTANCE = new SingleUseCasesModule_ProvideDashboardNavigatorFactory();
  }
}
