/*
 * Bridges a UseCaseModule provides-method into Dagger's Factory interface. The factory holds the
 * module plus providers for an INetworkChecker and a SavedStateHandle, and get() resolves both and
 * hands them to the static provideApiHandlerUseCaseV2(), which delegates to the module. The
 * module's result goes through checkNotNullFromProvides, so a null from the module fails here
 * instead of being injected.
 */
package com.valterel.nutrition_planner.di;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.base.INetworkChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class UseCaseModule_ProvideApiHandlerUseCaseV2Factory implements Factory<ApiHandlerUseCaseV2> {
  /**
   * The module is held directly, not through a provider, because the provides-method is an
   * instance method called on it.
   */
  private final UseCaseModule module;

  private final Provider<INetworkChecker> internetCheckerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private UseCaseModule_ProvideApiHandlerUseCaseV2Factory(UseCaseModule module,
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

  public static UseCaseModule_ProvideApiHandlerUseCaseV2Factory create(UseCaseModule module,
      Provider<INetworkChecker> internetCheckerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UseCaseModule_ProvideApiHandlerUseCaseV2Factory(module, internetCheckerProvider, savedStateHandleProvider);
  }

  public static ApiHandlerUseCaseV2 provideApiHandlerUseCaseV2(UseCaseModule instance,
      INetworkChecker internetChecker, SavedStateHandle savedStateHandle) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, and
    // otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideApiHandlerUseCaseV2(internetChecker, savedStateHandle));
  }
}
