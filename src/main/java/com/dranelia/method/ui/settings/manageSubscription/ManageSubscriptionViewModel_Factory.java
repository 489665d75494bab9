/*
 * Builds ManageSubscriptionViewModel instances for Dagger from eight stored providers. Each get()
 * resolves six of them at once. It wraps the ActivityUserLogRepository and
 * AppToastAndDialogUseCase providers in DoubleCheck lazies, so those two are built only when the
 * view model first calls get() on them, and are then reused by that view model. newInstance takes
 * the same mix of plain values and Lazy wrappers and passes them to the constructor in the same
 * order.
 */
package com.dranelia.method.ui.settings.manageSubscription;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.settings.manageSubscription.usecases.HandleEventManageSubscriptionUseCase;
import com.dranelia.method.ui.settings.manageSubscription.usecases.SubscriptionInformationUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ManageSubscriptionViewModel_Factory implements Factory<ManageSubscriptionViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<UserProfileRepository> userRepositoryProvider;

  // Unlike most providers here, this one is handed over as a Lazy in get() rather than resolved at
  // once.
  private final Provider<ActivityUserLogRepository> userLogRepositoryProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<SubscriptionInformationUseCase> getSubscriptionUseCaseProvider;

  // Also passed as a Lazy, so the toast and dialog use case is not built while the view model is
  // being created.
  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  private final Provider<HandleEventManageSubscriptionUseCase> handleEventUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  // Private so that callers go through create; the eight providers are only stored here.
  private ManageSubscriptionViewModel_Factory(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserProfileRepository> userRepositoryProvider,
      Provider<ActivityUserLogRepository> userLogRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<SubscriptionInformationUseCase> getSubscriptionUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<HandleEventManageSubscriptionUseCase> handleEventUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userLogRepositoryProvider = userLogRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.getSubscriptionUseCaseProvider = getSubscriptionUseCaseProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
    this.handleEventUseCaseProvider = handleEventUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
  }

  // Each call makes a fresh view model with two new Lazy wrappers. A memoised value lives in one
  // wrapper, so a second view model makes its own provider call on first use. A provider that
  // throws during the six eager resolutions aborts creation. A failure in either lazy dependency
  // shows up only when the view model first reads it.
  @Override
  public ManageSubscriptionViewModel get() {
    return newInstance(savedStateHandleProvider.get(), userRepositoryProvider.get(), DoubleCheck.lazy(userLogRepositoryProvider), apiHandlerProvider.get(), getSubscriptionUseCaseProvider.get(), DoubleCheck.lazy(toastUseCaseProvider), handleEventUseCaseProvider.get(), appEventStoreProvider.get());
  }

  // Only stores the providers; nothing is resolved until get() is called.
  public static ManageSubscriptionViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<UserProfileRepository> userRepositoryProvider,
      Provider<ActivityUserLogRepository> userLogRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<SubscriptionInformationUseCase> getSubscriptionUseCaseProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider,
      Provider<HandleEventManageSubscriptionUseCase> handleEventUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider) {
    return new ManageSubscriptionViewModel_Factory(savedStateHandleProvider, userRepositoryProvider, userLogRepositoryProvider, apiHandlerProvider, getSubscriptionUseCaseProvider, toastUseCaseProvider, handleEventUseCaseProvider, appEventStoreProvider);
  }

  // Callers must pass Lazy wrappers for the user log repository and the toast use case; the
  // constructor receives them unresolved.
  public static ManageSubscriptionViewModel newInstance(SavedStateHandle savedStateHandle,
      UserProfileRepository userRepository, Lazy<ActivityUserLogRepository> userLogRepository,
      ApiHandlerUseCaseV2 apiHandler, SubscriptionInformationUseCase getSubscriptionUseCase,
      Lazy<AppToastAndDialogUseCase> toastUseCase,
      HandleEventManageSubscriptionUseCase handleEventUseCase, AppEventStore appEventStore) {
    return new ManageSubscriptionViewModel(savedStateHandle, userRepository, userLogRepository, apiHandler, getSubscriptionUseCase, toastUseCase, handleEventUseCase, appEventStore);
  }
}
