/*
 * Builds WeightUnitViewModel instances from three providers that create() captures once. Each
 * get() wraps every provider in a DoubleCheck Lazy and passes the three wrappers to newInstance,
 * which calls the view model constructor. No dependency is resolved while the view model is being
 * built. Each one is fetched from its provider on the first Lazy.get() and then reused by that
 * wrapper.
 */
package com.dranelia.method.ui.settings.weightUnit;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WeightUnitViewModel_Factory implements Factory<WeightUnitViewModel> {
  private final Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<AppToastAndDialogUseCase> dialogUseCaseProvider;

  private WeightUnitViewModel_Factory(
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider) {
    this.updatePreferencesUseCaseProvider = updatePreferencesUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.dialogUseCaseProvider = dialogUseCaseProvider;
  }

  @Override
  public WeightUnitViewModel get() {
    // Fresh Lazy wrappers are made on every call, so two view models share a cached dependency
    // only if the provider itself returns the same object.
    return newInstance(DoubleCheck.lazy(updatePreferencesUseCaseProvider), DoubleCheck.lazy(apiHandlerProvider), DoubleCheck.lazy(dialogUseCaseProvider));
  }

  public static WeightUnitViewModel_Factory create(
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<AppToastAndDialogUseCase> dialogUseCaseProvider) {
    return new WeightUnitViewModel_Factory(updatePreferencesUseCaseProvider, apiHandlerProvider, dialogUseCaseProvider);
  }

  /**
   * Static entry point that needs only the three Lazy values and no factory instance; get() routes
   * through it.
   */
  public static WeightUnitViewModel newInstance(
      Lazy<UpdatePreferencesUseCase> updatePreferencesUseCase, Lazy<ApiHandlerUseCaseV2> apiHandler,
      Lazy<AppToastAndDialogUseCase> dialogUseCase) {
    return new WeightUnitViewModel(updatePreferencesUseCase, apiHandler, dialogUseCase);
  }
}
