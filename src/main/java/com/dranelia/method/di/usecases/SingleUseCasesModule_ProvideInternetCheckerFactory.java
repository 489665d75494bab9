/*
 * Builds the INetworkChecker from an android Context. create stores the Context provider, and get
 * resolves it and passes it to SingleUseCasesModule.INSTANCE, rejecting a null checker.
 */
package com.dranelia.method.di.usecases;

import android.content.Context;

import com.dranelia.method.network.base.INetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideInternetCheckerFactory implements Factory<INetworkChecker> {
  // The Context is drawn from a provider at get time, so the checker receives whatever Context the
  // graph binds for this parameter.
  private final Provider<Context> applicationContextProvider;

  private SingleUseCasesModule_ProvideInternetCheckerFactory(
      Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public INetworkChecker get() {
    // Each call resolves the Context and asks the module for a checker, so scoping decides whether
    // checkers are shared.
    return provideInternetChecker(applicationContextProvider.get());
  }

  public static SingleUseCasesModule_ProvideInternetCheckerFactory create(
      Provider<Context> applicationContextProvider) {
    return new SingleUseCasesModule_ProvideInternetCheckerFactory(applicationContextProvider);
  }

  public static INetworkChecker provideInternetChecker(Context applicationContext) {
    // A null checker from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideInternetChecker(applicationContext));
  }
}
