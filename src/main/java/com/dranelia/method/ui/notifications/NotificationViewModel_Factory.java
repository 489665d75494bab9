/*
 * Builds NotificationViewModel instances from eight providers: the app context, saved state,
 * connectivity checking, the API handler, notification fetching and caching, current-program
 * updates and toasts. Construction happens in get, which resolves six dependencies at once and
 * wraps the last two in lazy, memoizing holders. The static create method returns the factory, and
 * newInstance builds a view model straight from resolved values.
 */
package com.dranelia.method.ui.notifications;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCase;
import com.dranelia.method.domain.usecase.notification.NotificationUseCase;
import com.dranelia.method.domain.usecase.program.UpdateCurrentProgramUseCase;
import com.dranelia.method.network.impl.InternetChecker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationViewModel_Factory implements Factory<NotificationViewModel> {
  /**
   * The factory keeps the providers rather than their values, so each get call resolves them anew.
   * Whether that yields a shared or a fresh object depends on how each provider is scoped.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<NotificationUseCase> notificationUseCaseProvider;

  private final Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider;

  private final Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider;

  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  /**
   * Private, so callers obtain the factory through create. The constructor only stores the eight
   * providers in their matching fields.
   */
  private NotificationViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider,
      Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.notificationUseCaseProvider = notificationUseCaseProvider;
    this.cacheNotificationUseCaseProvider = cacheNotificationUseCaseProvider;
    this.updateCurrentProgramUseCaseProvider = updateCurrentProgramUseCaseProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  @Override
  public NotificationViewModel get() {
    // The arguments must follow NotificationViewModel's constructor order. The first six are
    // resolved here, so a failure in any of those providers surfaces at this call. The
    // program-update and toast use cases are fetched only when the view model first calls get on
    // their Lazy, and at most once.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), notificationUseCaseProvider.get(), cacheNotificationUseCaseProvider.get(), DoubleCheck.lazy(updateCurrentProgramUseCaseProvider), DoubleCheck.lazy(toastUseCaseProvider));
  }

  /**
   * Takes the providers in the same order as the constructor. Nothing is resolved until get is
   * called.
   */
  public static NotificationViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<NotificationUseCase> notificationUseCaseProvider,
      Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider,
      Provider<UpdateCurrentProgramUseCase> updateCurrentProgramUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new NotificationViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, notificationUseCaseProvider, cacheNotificationUseCaseProvider, updateCurrentProgramUseCaseProvider, toastUseCaseProvider);
  }

  /**
   * Builds the view model from already-resolved values plus the two Lazy holders, with no
   * providers involved.
   */
  public static NotificationViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, NotificationUseCase notificationUseCase,
      NotificationCacheUseCase cacheNotificationUseCase,
      Lazy<UpdateCurrentProgramUseCase> updateCurrentProgramUseCase,
      Lazy<AppToastAndDialogUseCase> toastUseCase) {
    return new NotificationViewModel(appContext, savedStateHandle, internetChecker, apiHandler, notificationUseCase, cacheNotificationUseCase, updateCurrentProgramUseCase, toastUseCase);
  }
}
