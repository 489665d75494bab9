/*
 * Produces ApiHandlerUseCaseV2 from a network checker and a SavedStateHandle. get resolves both
 * providers in parameter order and passes them to SingleUseCasesModule.INSTANCE through the static
 * provide method, which rejects null.
 */
package com.dranelia.method.di.usecases;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.base.INetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleUseCasesModule_ProvideApiHandlerUseCaseV2Factory implements Factory<ApiHandlerUseCaseV2> {
  private final Provider<INetworkChecker> internetCheckerProvider;

  // The SavedStateHandle dependency means this binding can only be satisfied where the graph
  // offers a SavedStateHandle.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private SingleUseCasesModule_ProvideApiHandlerUseCaseV2Factory(
      Provider<INetworkChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ApiHandlerUseCaseV2 get() {
    // Both providers are resolved on every get, so each call can return a new use case bound to
    // the current SavedStateHandle.
    return provideApiHandlerUseCaseV2(internetCheckerProvider.get(), savedStateHandleProvider.get());
  }

  public static SingleUseCasesModule_ProvideApiHandlerUseCaseV2Factory create(
      Provider<INetworkChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SingleUseCasesModule_ProvideApiHandlerUseCaseV2Factory(internetCheckerProvider, savedStateHandleProvider);
  }

  public static ApiHandlerUseCaseV2 provideApiHandlerUseCaseV2(INetworkChecker internetChecker,
      SavedStateHandle savedStateHandle) {
    // A null result from the module throws NullPointerException rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(SingleUseCasesModule.INSTANCE.provideApiHandlerUseCaseV2(internetChecker, savedStateHandle));
  }
}
