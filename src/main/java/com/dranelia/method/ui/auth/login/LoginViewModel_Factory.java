/*
 * Builds LoginViewModel instances from ten providers, one per constructor argument, kept in the
 * same order as that constructor. create is the only way to make the factory. get resolves the
 * providers and forwards the values to newInstance, which calls the constructor. Gson alone is
 * handed over as a Lazy rather than as a resolved value.
 */
package com.dranelia.method.ui.auth.login;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.config.ViewOfferChecker;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.event.IReferralCodeAppEvent;
import com.dranelia.method.network.impl.InternetChecker;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Each provider field is read on every get, so a new LoginViewModel is built per call. Whether
   * its dependencies are fresh or shared rests on each provider's own scoping.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<UserActivityLogger> userLoggerProvider;

  private final Provider<AuthenticationRepository> authRepositoryProvider;

  private final Provider<IReferralCodeAppEvent> referralCodeEventProvider;

  private final Provider<ViewOfferChecker> viewOfferCheckerProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  /**
   * This one is never resolved inside get. It is only wrapped, so Gson is first built when
   * LoginViewModel calls get on its Lazy, and not at all if it never does.
   */
  private final Provider<Gson> gsonProvider;

  /**
   * Private, so instances come only from create. It stores the providers without checking them.
   */
  private LoginViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userLoggerProvider,
      Provider<AuthenticationRepository> authRepositoryProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.userLoggerProvider = userLoggerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.referralCodeEventProvider = referralCodeEventProvider;
    this.viewOfferCheckerProvider = viewOfferCheckerProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginViewModel get() {
    // Resolves nine providers eagerly, left to right in argument order. If one throws, the later
    // ones are not called. DoubleCheck.lazy then makes a new Lazy per call; that Lazy caches the
    // first Gson it obtains. So two view models from this factory keep separate caches, though the
    // provider may still return one shared Gson to both.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), userLoggerProvider.get(), authRepositoryProvider.get(), referralCodeEventProvider.get(), viewOfferCheckerProvider.get(), appLaunchUseCaseProvider.get(), appDataStoreProvider.get(), DoubleCheck.lazy(gsonProvider));
  }

  /**
   * Passes the providers through unchecked. A null provider is only noticed when get later tries
   * to use it.
   */
  public static LoginViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<UserActivityLogger> userLoggerProvider,
      Provider<AuthenticationRepository> authRepositoryProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<ViewOfferChecker> viewOfferCheckerProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<Gson> gsonProvider) {
    return new LoginViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, userLoggerProvider, authRepositoryProvider, referralCodeEventProvider, viewOfferCheckerProvider, appLaunchUseCaseProvider, appDataStoreProvider, gsonProvider);
  }

  /**
   * Constructs the view model from values already in hand, skipping the providers entirely. The
   * caller must still supply Gson wrapped in a Lazy, since the constructor takes Lazy of Gson.
   */
  public static LoginViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, UserActivityLogger userLogger,
      AuthenticationRepository authRepository, IReferralCodeAppEvent referralCodeEvent,
      ViewOfferChecker viewOfferChecker, AppLaunchUseCase appLaunchUseCase,
      AppDataStore appDataStore, Lazy<Gson> gson) {
    return new LoginViewModel(appContext, savedStateHandle, internetChecker, userLogger, authRepository, referralCodeEvent, viewOfferChecker, appLaunchUseCase, appDataStore, gson);
  }
}
