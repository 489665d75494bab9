/*
 * Builds CustomSplashViewModel from eight providers captured by create(). get() resolves five of
 * them immediately: the context, referral code event, user logger, data store and launch use case.
 * It wraps Gson, FirebaseRemoteManager and NotificationMapper in DoubleCheck Lazy values, which
 * fetch from their providers only on the first Lazy.get() and then reuse the result. newInstance
 * receives the resolved values and Lazy wrappers in the constructor's order and creates the view
 * model. FirebaseRemoteManager is built by FirebaseRemoteManager_Factory in this package.
 */
package com.dranelia.method.ui.splash;

import android.content.Context;

import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.user.UserActivityLogger;
import com.dranelia.method.event.IReferralCodeAppEvent;
import com.dranelia.method.model.NotificationMapper;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CustomSplashViewModel_Factory implements Factory<CustomSplashViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<IReferralCodeAppEvent> referralCodeEventProvider;

  private final Provider<UserActivityLogger> userLoggerProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider;

  private final Provider<NotificationMapper> notificationMapperProvider;

  /**
   * Private constructor, so instances come only from create(), which stores the eight providers
   * unchanged.
   */
  private CustomSplashViewModel_Factory(Provider<Context> appContextProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<UserActivityLogger> userLoggerProvider,
      Provider<AppDataStore> appDataStoreProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider,
      Provider<NotificationMapper> notificationMapperProvider) {
    this.appContextProvider = appContextProvider;
    this.referralCodeEventProvider = referralCodeEventProvider;
    this.userLoggerProvider = userLoggerProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.gsonProvider = gsonProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
    this.notificationMapperProvider = notificationMapperProvider;
  }

  @Override
  public CustomSplashViewModel get() {
    // The five eager get() calls run every time a view model is created. The three Lazy wrappers
    // defer their work, so a view model that never reads those dependencies never causes them to
    // be built.
    return newInstance(appContextProvider.get(), referralCodeEventProvider.get(), userLoggerProvider.get(), appDataStoreProvider.get(), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(firebaseRemoteManagerProvider), DoubleCheck.lazy(notificationMapperProvider));
  }

  public static CustomSplashViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<IReferralCodeAppEvent> referralCodeEventProvider,
      Provider<UserActivityLogger> userLoggerProvider,
      Provider<AppDataStore> appDataStoreProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider, Provider<Gson> gsonProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider,
      Provider<NotificationMapper> notificationMapperProvider) {
    return new CustomSplashViewModel_Factory(appContextProvider, referralCodeEventProvider, userLoggerProvider, appDataStoreProvider, appLaunchUseCaseProvider, gsonProvider, firebaseRemoteManagerProvider, notificationMapperProvider);
  }

  /**
   * Static entry point for callers that already hold resolved dependencies and Lazy wrappers. It
   * does no resolution of its own and passes every argument straight to the constructor.
   */
  public static CustomSplashViewModel newInstance(Context appContext,
      IReferralCodeAppEvent referralCodeEvent, UserActivityLogger userLogger,
      AppDataStore appDataStore, AppLaunchUseCase appLaunchUseCase, Lazy<Gson> gson,
      Lazy<FirebaseRemoteManager> firebaseRemoteManager,
      Lazy<NotificationMapper> notificationMapper) {
    return new CustomSplashViewModel(appContext, referralCodeEvent, userLogger, appDataStore, appLaunchUseCase, gson, firebaseRemoteManager, notificationMapper);
  }
}
