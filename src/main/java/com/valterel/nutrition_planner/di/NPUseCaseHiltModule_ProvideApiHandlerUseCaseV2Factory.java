/*
 * Builds an ApiHandlerUseCaseV2 from NPUseCaseHiltModule and gives it an INetworkChecker and a
 * SavedStateHandle. get() resolves both providers in argument order and passes them to the static
 * provideApiHandlerUseCaseV2, which forwards to the module and rejects a null result.
 */
package com.valterel.nutrition_planner.di;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.base.INetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NPUseCaseHiltModule_ProvideApiHandlerUseCaseV2Factory implements Factory<ApiHandlerUseCaseV2> {
  private final NPUseCaseHiltModule module;

  /**
   * The field is typed as the INetworkChecker interface, so the use case receives whatever
   * implementation the graph binds to that type.
   */
  private final Provider<INetworkChecker> internetCheckerProvider;

  /**
   * Each get() asks this provider again, so the handle passed in is whichever one the provider
   * yields at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private NPUseCaseHiltModule_ProvideApiHandlerUseCaseV2Factory(NPUseCaseHiltModule module,
      Provider<INetworkChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.module = module;
    this.internetCheckerProvider = internetCheckerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ApiHandlerUseCaseV2 get() {
    return provideApiHandlerUseCaseV2(module, internetCheckerProvider.get(), savedStateHandleProvider.get());
  }

  public static NPUseCaseHiltModule_ProvideApiHandlerUseCaseV2Factory create(
      NPUseCaseHiltModule module, Provider<INetworkChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new NPUseCaseHiltModule_ProvideApiHandlerUseCaseV2Factory(module, internetCheckerProvider, savedStateHandleProvider);
  }

  public static ApiHandlerUseCaseV2 provideApiHandlerUseCaseV2(NPUseCaseHiltModule instance,
      INetworkChecker internetChecker, SavedStateHandle savedStateHandle) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideApiHandlerUseCaseV2(internetChecker, savedStateHandle));
  }
}
