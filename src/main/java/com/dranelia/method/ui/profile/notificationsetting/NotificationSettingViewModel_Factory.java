/*
 * Builds NotificationSettingViewModel instances for Dagger. The create method wraps six providers
 * once, and each get call pulls a value from every provider and hands them to newInstance, which
 * calls the view model constructor. The providers stay fixed for the life of the factory, so
 * whether a dependency is shared or new on each call depends on how that provider is scoped. The
 * argument order in newInstance must match the constructor's parameter order exactly.
 */
package com.dranelia.method.ui.profile.notificationsetting;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.valterel.nutrition_planner.utils.ResourceHelper;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.notification.NotificationUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationSettingViewModel_Factory implements Factory<NotificationSettingViewModel> {
  /**
   * Each field holds one provider, and nothing is resolved until get runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<NotificationUseCase> notificationUseCaseProvider;

  private final Provider<ResourceHelper> resourceHelperProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private NotificationSettingViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.notificationUseCaseProvider = notificationUseCaseProvider;
    this.resourceHelperProvider = resourceHelperProvider;
    this.apiHandlerProvider = apiHandlerProvider;
  }

  @Override
  public NotificationSettingViewModel get() {
    // Providers are queried left to right, and a provider that throws stops construction before
    // the view model exists.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), notificationUseCaseProvider.get(), resourceHelperProvider.get(), apiHandlerProvider.get());
  }

  /**
   * Returns a new factory on every call and caches nothing.
   */
  public static NotificationSettingViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<ResourceHelper> resourceHelperProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider) {
    return new NotificationSettingViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, notificationUseCaseProvider, resourceHelperProvider, apiHandlerProvider);
  }

  /**
   * Static entry point for callers that already hold all six dependencies.
   */
  public static NotificationSettingViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      NotificationUseCase notificationUseCase, ResourceHelper resourceHelper,
      ApiHandlerUseCaseV2 apiHandler) {
    return new NotificationSettingViewModel(appContext, savedStateHandle, internetChecker, notificationUseCase, resourceHelper, apiHandler);
  }
}
