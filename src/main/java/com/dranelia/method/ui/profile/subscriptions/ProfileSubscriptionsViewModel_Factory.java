/*
 * Builds ProfileSubscriptionsViewModel instances for Dagger from fifteen providers, kept in the
 * same order as the view model's constructor. On each get, ten of the dependencies are resolved at
 * once. The other five are wrapped with DoubleCheck.lazy, so they are created only when the view
 * model first asks for them: reactions, topic deletion, the forum data manager, preload data and
 * the ExoPlayer pool. create is the only path to a factory, and newInstance builds the view model
 * from values a caller already holds.
 */
package com.dranelia.method.ui.profile.subscriptions;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.compose.video.ExoPlayerPool;
import com.dranelia.method.common.dataHelper.utils.DateTimeConverter;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.forum.DeleteTopicUseCase;
import com.dranelia.method.domain.forum.FetchSubscribedForumsUseCase;
import com.dranelia.method.domain.forum.ForumDateTimeUseCase;
import com.dranelia.method.domain.forum.TopicReactionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.ForumRepository;
import com.dranelia.method.ui.forum.usecases.ForumDataManager;
import com.dranelia.method.ui.forum.usecases.PreloadDataUseCase;
import com.google.gson.Gson;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfileSubscriptionsViewModel_Factory implements Factory<ProfileSubscriptionsViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<DateTimeConverter> dateTimeConverterProvider;

  private final Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider;

  private final Provider<ForumRepository> repositoryProvider;

  private final Provider<FetchSubscribedForumsUseCase> fetchSubscribedForumsUseCaseProvider;

  /**
   * Reaches the view model only as a Lazy, so TopicReactionsUseCase is not built when the view
   * model is created.
   */
  private final Provider<TopicReactionsUseCase> reactionsUseCaseProvider;

  /**
   * Also passed on only as a Lazy, so DeleteTopicUseCase is deferred until the view model first
   * calls get on it.
   */
  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  /**
   * Deferred the same way; ForumDataManager is not constructed until the view model first needs
   * it.
   */
  private final Provider<ForumDataManager> forumDataManagerProvider;

  /**
   * Deferred as well, so PreloadDataUseCase costs nothing for a view model that never preloads.
   */
  private final Provider<PreloadDataUseCase> preloadDataProvider;

  /**
   * Feeds a Lazy ExoPlayerPool, so the pool is created only when the view model first asks for it.
   */
  private final Provider<ExoPlayerPool> forumExoPlayerPoolProvider;

  /**
   * Private so that create is the only entry point; each provider is stored as given and none is
   * invoked here, so building the factory creates no dependencies.
   */
  private ProfileSubscriptionsViewModel_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> repositoryProvider,
      Provider<FetchSubscribedForumsUseCase> fetchSubscribedForumsUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider) {
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.dateTimeConverterProvider = dateTimeConverterProvider;
    this.forumDateTimeUseCaseProvider = forumDateTimeUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
    this.fetchSubscribedForumsUseCaseProvider = fetchSubscribedForumsUseCaseProvider;
    this.reactionsUseCaseProvider = reactionsUseCaseProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.forumExoPlayerPoolProvider = forumExoPlayerPoolProvider;
  }

  @Override
  public ProfileSubscriptionsViewModel get() {
    // The ten eager providers are each called once right here. For the other five,
    // DoubleCheck.lazy returns a Lazy: its first get calls the provider, and later gets return
    // that same object, with locking so that concurrent first calls still produce one instance.
    // None of those five providers is called during this get.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), apiHandlerProvider.get(), gsonProvider.get(), dateTimeConverterProvider.get(), forumDateTimeUseCaseProvider.get(), repositoryProvider.get(), fetchSubscribedForumsUseCaseProvider.get(), DoubleCheck.lazy(reactionsUseCaseProvider), DoubleCheck.lazy(deleteTopicUseCaseProvider), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(forumExoPlayerPoolProvider));
  }

  /**
   * Returns a new factory on every call and stores the providers in the order received.
   */
  public static ProfileSubscriptionsViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider, Provider<Gson> gsonProvider,
      Provider<DateTimeConverter> dateTimeConverterProvider,
      Provider<ForumDateTimeUseCase> forumDateTimeUseCaseProvider,
      Provider<ForumRepository> repositoryProvider,
      Provider<FetchSubscribedForumsUseCase> fetchSubscribedForumsUseCaseProvider,
      Provider<TopicReactionsUseCase> reactionsUseCaseProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<ExoPlayerPool> forumExoPlayerPoolProvider) {
    return new ProfileSubscriptionsViewModel_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, apiHandlerProvider, gsonProvider, dateTimeConverterProvider, forumDateTimeUseCaseProvider, repositoryProvider, fetchSubscribedForumsUseCaseProvider, reactionsUseCaseProvider, deleteTopicUseCaseProvider, appLaunchUseCaseProvider, forumDataManagerProvider, preloadDataProvider, forumExoPlayerPoolProvider);
  }

  /**
   * Takes the five deferred dependencies as Lazy rather than as values, so a caller building the
   * view model directly must wrap them itself, for example with DoubleCheck.lazy over a provider
   * as get does.
   */
  public static ProfileSubscriptionsViewModel newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker,
      ApiHandlerUseCaseV2 apiHandler, Gson gson, DateTimeConverter dateTimeConverter,
      ForumDateTimeUseCase forumDateTimeUseCase, ForumRepository repository,
      FetchSubscribedForumsUseCase fetchSubscribedForumsUseCase,
      Lazy<TopicReactionsUseCase> lazyReactionsUseCase,
      Lazy<DeleteTopicUseCase> lazyDeleteTopicUseCase, AppLaunchUseCase appLaunchUseCase,
      Lazy<ForumDataManager> lazyForumDataManager, Lazy<PreloadDataUseCase> lazyPreloadData,
      Lazy<ExoPlayerPool> lazyForumExoPlayerPool) {
    return new ProfileSubscriptionsViewModel(appContext, savedStateHandle, internetChecker, apiHandler, gson, dateTimeConverter, forumDateTimeUseCase, repository, fetchSubscribedForumsUseCase, lazyReactionsUseCase, lazyDeleteTopicUseCase, appLaunchUseCase, lazyForumDataManager, lazyPreloadData, lazyForumExoPlayerPool);
  }
}
