/*
 * Builds MainViewModel instances for Dagger/Hilt from nineteen dependency providers. create()
 * stores the providers once. Each get() then resolves six of them immediately and wraps the other
 * thirteen in DoubleCheck lazies, so those dependencies are built only when the view model first
 * asks for them. Both paths end in newInstance, which hands the values to the MainViewModel
 * constructor in one positional order shared by all three parameter lists. The factory's only
 * state is its final provider fields, so one factory can serve many get() calls.
 */
package com.dranelia.method;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.data.local.DbClient;
import com.dranelia.method.data.local.program.LocalProgramDataSource;
import com.dranelia.method.data.remote.repository.authentication.AuthenticationRepository;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.usecase.exercise.GetSetTypeListUseCase;
import com.dranelia.method.domain.usecase.forum.FetchForumSubscriptionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.domain.usecase.notification.NotificationCacheUseCase;
import com.dranelia.method.domain.usecase.quickstartworkout.QuickStartWorkoutUseCase;
import com.dranelia.method.domain.workout.logWorkout.repositories.WorkoutCacheRepository;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.ui.forum.usecases.ForumDataManager;
import com.dranelia.method.ui.splash.FirebaseRemoteManager;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() call returns a new MainViewModel. Whether the dependencies are shared across view
 * models depends on how each Provider is scoped, not on this class.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Each field keeps an unresolved Provider rather than a value, so building the factory creates
   * no dependency.
   */
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<AppDataStore> appDataStoreProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<DbClient> dbClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LocalProgramDataSource> localProgramDataSourceProvider;

  private final Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider;

  private final Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider;

  private final Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider;

  private final Provider<AuthenticationRepository> authRepositoryProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider;

  private final Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  private final Provider<DashboardNavigator> dashboardNavigatorProvider;

  /**
   * The constructor is private, so instances come only through create(). Arguments are passed by
   * position, so this parameter order must stay the same as in create(), newInstance and the
   * MainViewModel constructor.
   */
  private MainViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<DbClient> dbClientProvider,
      Provider<Gson> gsonProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider,
      Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<AuthenticationRepository> authRepositoryProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider) {
    // These are plain assignments; no provider is called here, so constructing the factory does
    // not touch the dependency graph.
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.appDataStoreProvider = appDataStoreProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.fetchForumSubscriptionsUseCaseProvider = fetchForumSubscriptionsUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.dbClientProvider = dbClientProvider;
    this.gsonProvider = gsonProvider;
    this.localProgramDataSourceProvider = localProgramDataSourceProvider;
    this.quickStartWorkoutUseCaseProvider = quickStartWorkoutUseCaseProvider;
    this.cacheNotificationUseCaseProvider = cacheNotificationUseCaseProvider;
    this.logWorkoutCacheRepositoryProvider = logWorkoutCacheRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.firebaseRemoteManagerProvider = firebaseRemoteManagerProvider;
    this.getSetTypeListUseCaseProvider = getSetTypeListUseCaseProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.dashboardNavigatorProvider = dashboardNavigatorProvider;
  }

  @Override
  public MainViewModel get() {
    // Context, SavedStateHandle, InternetChecker, AppDataStore, AppEventStore and
    // ApiHandlerUseCaseV2 are fetched now with Provider.get(). Every other argument is wrapped by
    // DoubleCheck.lazy, which calls its provider at most once, on the first Lazy.get(), and
    // returns the cached object after that. New Lazy wrappers are made on each call, so two view
    // models from the same factory share those objects only if the underlying provider is scoped.
    // For example, a view model that never calls get() on its ForumDataManager lazy never triggers
    // that provider.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), appDataStoreProvider.get(), appEventStoreProvider.get(), DoubleCheck.lazy(fetchForumSubscriptionsUseCaseProvider), apiHandlerProvider.get(), DoubleCheck.lazy(dbClientProvider), DoubleCheck.lazy(gsonProvider), DoubleCheck.lazy(localProgramDataSourceProvider), DoubleCheck.lazy(quickStartWorkoutUseCaseProvider), DoubleCheck.lazy(cacheNotificationUseCaseProvider), DoubleCheck.lazy(logWorkoutCacheRepositoryProvider), DoubleCheck.lazy(authRepositoryProvider), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(firebaseRemoteManagerProvider), DoubleCheck.lazy(getSetTypeListUseCaseProvider), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(dashboardNavigatorProvider));
  }

  /**
   * Only stores the providers and resolves nothing, so it can run while the graph is still being
   * wired, before any dependency exists.
   */
  public static MainViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<AppDataStore> appDataStoreProvider, Provider<AppEventStore> appEventStoreProvider,
      Provider<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<DbClient> dbClientProvider,
      Provider<Gson> gsonProvider,
      Provider<LocalProgramDataSource> localProgramDataSourceProvider,
      Provider<QuickStartWorkoutUseCase> quickStartWorkoutUseCaseProvider,
      Provider<NotificationCacheUseCase> cacheNotificationUseCaseProvider,
      Provider<WorkoutCacheRepository> logWorkoutCacheRepositoryProvider,
      Provider<AuthenticationRepository> authRepositoryProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<FirebaseRemoteManager> firebaseRemoteManagerProvider,
      Provider<GetSetTypeListUseCase> getSetTypeListUseCaseProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider) {
    return new MainViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, appDataStoreProvider, appEventStoreProvider, fetchForumSubscriptionsUseCaseProvider, apiHandlerProvider, dbClientProvider, gsonProvider, localProgramDataSourceProvider, quickStartWorkoutUseCaseProvider, cacheNotificationUseCaseProvider, logWorkoutCacheRepositoryProvider, authRepositoryProvider, forumDataManagerProvider, firebaseRemoteManagerProvider, getSetTypeListUseCaseProvider, floatWorkoutControllerProvider, dashboardNavigatorProvider);
  }

  /**
   * Builds a MainViewModel straight from already-resolved values and Lazy handles, with no
   * providers involved. get() delegates here, and any caller may pass its own Lazy implementations
   * instead of DoubleCheck ones.
   */
  public static MainViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, AppDataStore appDataStore, AppEventStore appEventStore,
      Lazy<FetchForumSubscriptionsUseCase> fetchForumSubscriptionsUseCase,
      ApiHandlerUseCaseV2 apiHandler, Lazy<DbClient> dbClient, Lazy<Gson> gson,
      Lazy<LocalProgramDataSource> localProgramDataSource,
      Lazy<QuickStartWorkoutUseCase> quickStartWorkoutUseCase,
      Lazy<NotificationCacheUseCase> cacheNotificationUseCase,
      Lazy<WorkoutCacheRepository> logWorkoutCacheRepository,
      Lazy<AuthenticationRepository> authRepository,
      Lazy<ForumDataManager> forumDataManager,
      Lazy<FirebaseRemoteManager> firebaseRemoteManager,
      Lazy<GetSetTypeListUseCase> getSetTypeListUseCase,
      Lazy<FloatWorkoutController> floatWorkoutController,
      Lazy<DashboardNavigator> dashboardNavigator) {
    // Arguments pass through in the order they arrive, with no null checks, so a null value
    // reaches the MainViewModel constructor unchanged.
    return new MainViewModel(appContext, savedStateHandle, internetChecker, appDataStore, appEventStore, fetchForumSubscriptionsUseCase, apiHandler, dbClient, gson, localProgramDataSource, quickStartWorkoutUseCase, cacheNotificationUseCase, logWorkoutCacheRepository, authRepository, forumDataManager, firebaseRemoteManager, getSetTypeListUseCase, floatWorkoutController, dashboardNavigator);
  }
}
