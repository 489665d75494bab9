/*
 * Builds AccountSettingsViewModel instances for Dagger. The create method wraps seven providers
 * once, and each get call pulls a value from every provider and passes them to newInstance, which
 * calls the view model constructor. The providers stay fixed for the life of the factory, so
 * whether a dependency is shared or new on each call depends on how that provider is scoped.
 * Argument order in newInstance must match the constructor's parameter order exactly, or values
 * land in the wrong parameters.
 */
package com.dranelia.method.ui.profile.accountSetting;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.user.FetchUserProfileUseCase;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AccountSettingsViewModel_Factory implements Factory<AccountSettingsViewModel> {
  /**
   * Each field holds one provider, and nothing is resolved until get runs.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider;

  /**
   * The constructor is private, so instances come only through create.
   */
  private AccountSettingsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.gsonProvider = gsonProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.fetchUserProfileUseCaseProvider = fetchUserProfileUseCaseProvider;
  }

  @Override
  public AccountSettingsViewModel get() {
    // Providers are queried left to right in constructor order, and a provider that throws stops
    // construction before the view model exists.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), gsonProvider.get(), apiHandlerProvider.get(), fileHandlerProvider.get(), fetchUserProfileUseCaseProvider.get());
  }

  /**
   * Returns a new factory on every call and caches nothing.
   */
  public static AccountSettingsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<FileHandler> fileHandlerProvider,
      Provider<FetchUserProfileUseCase> fetchUserProfileUseCaseProvider) {
    return new AccountSettingsViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, apiHandlerProvider, fileHandlerProvider, fetchUserProfileUseCaseProvider);
  }

  /**
   * Static entry point for callers that already hold the seven dependencies and need no providers.
   */
  public static AccountSettingsViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, Gson gson,
      ApiHandlerUseCaseV2 apiHandler, FileHandler fileHandler,
      FetchUserProfileUseCase fetchUserProfileUseCase) {
    return new AccountSettingsViewModel(appContext, savedStateHandle, internetChecker, gson, apiHandler, fileHandler, fetchUserProfileUseCase);
  }
}
