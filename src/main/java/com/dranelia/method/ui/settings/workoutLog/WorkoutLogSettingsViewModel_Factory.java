/*
 * Builds WorkoutLogSettingsViewModel from three providers captured by create(). get() wraps only
 * the preferences provider in a DoubleCheck Lazy, which resolves on first use and is then reused.
 * It fetches ResourceHelper and ApiHandlerUseCaseV2 from their providers immediately, so any
 * failure creating those two surfaces while the view model is being built. newInstance receives
 * these values and calls the constructor.
 */
package com.dranelia.method.ui.settings.workoutLog;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.general.UpdatePreferencesUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WorkoutLogSettingsViewModel_Factory implements Factory<WorkoutLogSettingsViewModel> {
  private final Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private WorkoutLogSettingsViewModel_Factory(
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.updatePreferencesUseCaseProvider = updatePreferencesUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public WorkoutLogSettingsViewModel get() {
    // Two eager provider calls happen on every invocation, while the preferences use case waits
    // until the view model first calls Lazy.get().
    return newInstance(DoubleCheck.lazy(updatePreferencesUseCaseProvider), resourceHelperProvider.get(), apiHandlerProvider.get());
  }

  public static WorkoutLogSettingsViewModel_Factory create(
      Provider<UpdatePreferencesUseCase> updatePreferencesUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new WorkoutLogSettingsViewModel_Factory(updatePreferencesUseCaseProvider, resourceHelperProvider, apiHandlerProvider);
  }

  /**
   * Static entry point taking one Lazy and two already-resolved dependencies; get() routes through
   * it.
   */
  public static WorkoutLogSettingsViewModel newInstance(
      Lazy<UpdatePreferencesUseCase> updatePreferencesUseCase, ResourceHelper resourceHelper,
      ApiHandlerUseCaseV2 apiHandler) {
    return new WorkoutLogSettingsViewModel(updatePreferencesUseCase, resourceHelper, apiHandler);
  }
}
