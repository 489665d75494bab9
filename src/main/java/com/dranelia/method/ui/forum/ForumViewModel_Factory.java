/*
 * Builds ForumViewModel objects from twenty-five providers held by the factory. Each get() call
 * resolves eight dependencies at once (context, saved state handle, internet checker, Gson, app
 * launch use case, API handler and both ExoPlayer pools) and wraps the other seventeen providers
 * in DoubleCheck.lazy, so those objects are fetched only when the view model first calls get() on
 * them and are then reused by that view model. All values reach newInstance in constructor order,
 * and it calls the ForumViewModel constructor. The factory holds nothing but the providers, so
 * every get() returns a new view model with fresh Lazy wrappers.
 */
package com.dranelia.method.ui.forum;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.base.androidComponent.AppToastAndDialogUseCase;
import com.dranelia.method.common.compose.video.ExoPlayerPool;
import com.dranelia.method.data.remote.repository.firstLogin.ActivityUserLogRepository;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.common.AppDataStore;
import com.dranelia.method.domain.config.DraneliaEventTimer;
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase;
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase;
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.ForumRepository;
import com.dranelia.method.repositories.UserProfileRepository;
import com.dranelia.method.ui.dashboard.navigation.DashboardNavigator;
import com.dranelia.method.ui.dashboard.navigation.FloatWorkoutController;
import com.dranelia.method.ui.forum.usecases.ForumDataManager;
import com.dranelia.method.ui.forum.usecases.HandleEventsForumScreenUseCase;
import com.dranelia.method.ui.forum.usecases.HandleMentionUseCase;
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase;
import com.dranelia.method.ui.forum.usecases.SendNewReplyUseCase;
import com.dranelia.method.ui.forum.usecases.TopicRepliesHandler;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Holds only the providers; every field is final and set once in the constructor, so one factory
 * can serve any number of get() calls.
 */
public final class ForumViewModel_Factory implements Factory<ForumViewModel> {
  /**
   * Resolved eagerly on every get(), so each view model receives whatever context the provider
   * yields at that moment.
   */
  private final Provider<Context> appContextProvider;

  /**
   * Also read eagerly; a new view model gets the handle the provider returns at the time of that
   * get() call.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  /**
   * Passed as a ready Gson instance rather than a Lazy, so it exists as soon as the view model is
   * built.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  /**
   * First provider wrapped in DoubleCheck.lazy; the repository is not obtained until the view
   * model calls get() on its Lazy, and later calls return that same object.
   */
  private final Provider<ActivityUserLogRepository> userActivityRepositoryProvider;

  /**
   * Unlike its lazy neighbours, resolved eagerly, so the API handler exists when the view model
   * constructor runs.
   */
  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<ForumRepository> forumRepositoryProvider;

  private final Provider<AppDataStore> dataStoreProvider;

  private final Provider<DraneliaEventTimer> draneliaEventTimerProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<TopicReactionsUseCase> reactionsUseCaseProvider;

  private final Provider<UserProfileRepository> userRepositoryProvider;

  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  private final Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider;

  private final Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider;

  private final Provider<TopicRepliesHandler> topicRepliesHandlerProvider;

  private final Provider<HandleMentionUseCase> handleMentionUseCaseProvider;

  private final Provider<HandleEventsForumScreenUseCase> handleEventsUseCaseProvider;

  /**
   * One of two providers of the same type; both pools are resolved eagerly and passed as separate
   * arguments, so the forum-then-reply order must match the constructor, since the type checker
   * cannot catch a swap.
   */
  private final Provider<ExoPlayerPool> forumExoPlayerPoolProvider;

  /**
   * Asked separately from the forum pool on each get(); whether both calls return the same pool
   * depends on the bindings behind the two providers.
   */
  private final Provider<ExoPlayerPool> replyExoPlayerPoolProvider;

  /**
   * Wrapped lazily like most use cases here, so this object is not created until the view model
   * first asks its Lazy for it.
   */
  private final Provider<PreloadDataUseCase> preloadDataProvider;

  private final Provider<DashboardNavigator> dashboardNavigatorProvider;

  private final Provider<FloatWorkoutController> floatWorkoutControllerProvider;

  /**
   * Last argument in every signature here; adding a dependency means updating the constructor,
   * get(), create and newInstance at the same position.
   */
  private final Provider<AppToastAndDialogUseCase> toastUseCaseProvider;

  /**
   * Private, so instances come only from create; it stores each provider unchanged and calls none
   * of them, so no dependency is built until get().
   */
  private ForumViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ForumRepository> forumRepositoryProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<UserProfileRepository> userRepositoryProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider,
      Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider,
      Provider<TopicRepliesHandler> topicRepliesHandlerProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider,
      Provider<HandleEventsForumScreenUseCase> handleEventsUseCaseProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider,
      Provider<ExoPlayerPool> replyExoPlayerPoolProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.gsonProvider = gsonProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.userActivityRepositoryProvider = userActivityRepositoryProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.draneliaEventTimerProvider = draneliaEventTimerProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.reactionsUseCaseProvider = reactionsUseCaseProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.isLitePurchaseRollingUseCaseProvider = isLitePurchaseRollingUseCaseProvider;
    this.sendNewReplyUseCaseProvider = sendNewReplyUseCaseProvider;
    this.topicRepliesHandlerProvider = topicRepliesHandlerProvider;
    this.handleMentionUseCaseProvider = handleMentionUseCaseProvider;
    this.handleEventsUseCaseProvider = handleEventsUseCaseProvider;
    // The two pool fields share a type, so swapping these two assignments would still compile and
    // silently exchange the pools.
    this.forumExoPlayerPoolProvider = forumExoPlayerPoolProvider;
    this.replyExoPlayerPoolProvider = replyExoPlayerPoolProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.dashboardNavigatorProvider = dashboardNavigatorProvider;
    this.floatWorkoutControllerProvider = floatWorkoutControllerProvider;
    this.toastUseCaseProvider = toastUseCaseProvider;
  }

  /**
   * Builds a new view model per call. Eager get() calls run left to right in argument order, while
   * each DoubleCheck.lazy wrapper is created anew, so lazy values are cached per view model, not
   * across view models. For example, two calls to get() give two view models whose forum
   * repository Lazy wrappers each call forumRepositoryProvider.get() once, on first use, and may
   * therefore hold different objects if that provider is unscoped.
   */
  @Override
  public ForumViewModel get() {
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), gsonProvider.get(), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(userActivityRepositoryProvider), apiHandlerProvider.get(), DoubleCheck.lazy(forumRepositoryProvider), DoubleCheck.lazy(dataStoreProvider), DoubleCheck.lazy(draneliaEventTimerProvider), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(reactionsUseCaseProvider), DoubleCheck.lazy(userRepositoryProvider), DoubleCheck.lazy(deleteTopicUseCaseProvider), DoubleCheck.lazy(isLitePurchaseRollingUseCaseProvider), DoubleCheck.lazy(sendNewReplyUseCaseProvider), DoubleCheck.lazy(topicRepliesHandlerProvider), DoubleCheck.lazy(handleMentionUseCaseProvider), DoubleCheck.lazy(handleEventsUseCaseProvider), forumExoPlayerPoolProvider.get(), replyExoPlayerPoolProvider.get(), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(dashboardNavigatorProvider), DoubleCheck.lazy(floatWorkoutControllerProvider), DoubleCheck.lazy(toastUseCaseProvider));
  }

  /**
   * Static entry that passes all twenty-five providers to the private constructor in the same
   * order, with no validation or caching of factories.
   */
  public static ForumViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider, Provider<Gson> gsonProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ActivityUserLogRepository> userActivityRepositoryProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<ForumRepository> forumRepositoryProvider, Provider<AppDataStore> dataStoreProvider,
      Provider<DraneliaEventTimer> draneliaEventTimerProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<UserProfileRepository> userRepositoryProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider,
      Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider,
      Provider<TopicRepliesHandler> topicRepliesHandlerProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider,
      Provider<HandleEventsForumScreenUseCase> handleEventsUseCaseProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider,
      Provider<ExoPlayerPool> replyExoPlayerPoolProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<DashboardNavigator> dashboardNavigatorProvider,
      Provider<FloatWorkoutController> floatWorkoutControllerProvider,
      Provider<AppToastAndDialogUseCase> toastUseCaseProvider) {
    return new ForumViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, gsonProvider, appLaunchUseCaseProvider, userActivityRepositoryProvider, apiHandlerProvider, forumRepositoryProvider, dataStoreProvider, draneliaEventTimerProvider, forumDataManagerProvider, reactionsUseCaseProvider, userRepositoryProvider, deleteTopicUseCaseProvider, isLitePurchaseRollingUseCaseProvider, sendNewReplyUseCaseProvider, topicRepliesHandlerProvider, handleMentionUseCaseProvider, handleEventsUseCaseProvider, forumExoPlayerPoolProvider, replyExoPlayerPoolProvider, preloadDataProvider, dashboardNavigatorProvider, floatWorkoutControllerProvider, toastUseCaseProvider);
  }

  /**
   * Builds the view model from ready values: eight plain instances and seventeen Lazy handles,
   * letting callers decide when each lazy dependency is made. It skips the providers, so any Lazy
   * passed here controls its own caching.
   */
  public static ForumViewModel newInstance(Context appContext, SavedStateHandle savedStateHandle,
      InternetChecker internetChecker, Gson gson, AppLaunchUseCase appLaunchUseCase,
      Lazy<ActivityUserLogRepository> userActivityRepository, ApiHandlerUseCaseV2 apiHandler,
      Lazy<ForumRepository> forumRepository, Lazy<AppDataStore> dataStore,
      Lazy<DraneliaEventTimer> draneliaEventTimer, Lazy<ForumDataManager> forumDataManager,
      Lazy<TopicReactionsUseCase> reactionsUseCase, Lazy<UserProfileRepository> userRepository,
      Lazy<DeleteTopicUseCase> deleteTopicUseCase,
      Lazy<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCase,
      Lazy<SendNewReplyUseCase> sendNewReplyUseCase,
      Lazy<TopicRepliesHandler> topicRepliesHandler, Lazy<HandleMentionUseCase> handleMentionUseCase,
      Lazy<HandleEventsForumScreenUseCase> handleEventsUseCase,
      ExoPlayerPool forumExoPlayerPool, ExoPlayerPool replyExoPlayerPool,
      Lazy<PreloadDataUseCase> preloadData, Lazy<DashboardNavigator> dashboardNavigator,
      Lazy<FloatWorkoutController> floatWorkoutController,
      Lazy<AppToastAndDialogUseCase> toastUseCase) {
    // Forwards every argument unchanged and in order to the ForumViewModel constructor.
    return new ForumViewModel(appContext, savedStateHandle, internetChecker, gson, appLaunchUseCase, userActivityRepository, apiHandler, forumRepository, dataStore, draneliaEventTimer, forumDataManager, reactionsUseCase, userRepository, deleteTopicUseCase, isLitePurchaseRollingUseCase, sendNewReplyUseCase, topicRepliesHandler, handleMentionUseCase, handleEventsUseCase, forumExoPlayerPool, replyExoPlayerPool, preloadData, dashboardNavigator, floatWorkoutController, toastUseCase);
  }
}
