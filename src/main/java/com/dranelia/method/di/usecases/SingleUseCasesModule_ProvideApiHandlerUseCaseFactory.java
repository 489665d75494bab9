/*
 * Produces an ApiHandlerUseCase from a single InternetChecker dependency. create stores the
 * provider, and get resolves it and forwards the value to SingleUseCasesModule.INSTANCE, checking
 * that the result is not null.
 */
package com.dranelia.method.di.usecases;

import com.dranelia.method.base.androidComponent.ApiHandlerUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideApiHandlerUseCaseFactory implements Factory<ApiHandlerUseCase> {
  private final Provider<InternetChecker> checkerProvider;

  private SingleUseCasesModule_ProvideApiHandlerUseCaseFactory(
      Provider<InternetChecker> checkerProvider) {
    this.checkerProvider = checkerProvider;
  }

  @Override
  public ApiHandlerUseCase get() {
    // The checker is fetched fresh from its provider on each call and not cached in this factory.
    return provideApiHandlerUseCase(checkerProvider.get());
  }

  public static SingleUseCasesModule_ProvideApiHandlerUseCaseFactory create(
      Provider<InternetChecker> checkerProvider) {
    return new SingleUseCasesModule_ProvideApiHandlerUseCaseFactory(checkerProvider);
  }

  public static ApiHandlerUseCase provideApiHandlerUseCase(InternetChecker checker) {
    // A null return from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideApiHandlerUseCase(checker));
  }
}
