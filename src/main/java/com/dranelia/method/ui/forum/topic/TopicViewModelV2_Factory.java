/*
 * Creates TopicViewModelV2 instances on demand for Dagger. One provider is stored for each of the
 * nineteen constructor dependencies. get() resolves twelve of them at once, wraps the remaining
 * seven in DoubleCheck.lazy, and passes the results through newInstance to the constructor.
 * Compared with the search factory, the reaction and delete-topic use cases are resolved eagerly
 * here, and two separate ExoPlayerPool providers are taken, one for topics and one for replies.
 */
package com.dranelia.method.ui.forum.topic;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.dranelia.method.common.compose.video.ExoPlayerPool;
import com.dranelia.method.common.dataHelper.utils.FileHandler;
import com.dranelia.method.domain.appEvent.AppEventStore;
import com.dranelia.method.domain.appLaunch.AppLaunchUseCase;
import com.dranelia.method.domain.usecase.challenge.IsLitePurchaseRollingUseCase;
import com.dranelia.method.domain.usecase.forum.DeleteTopicUseCase;
import com.dranelia.method.domain.usecase.forum.TopicReactionsUseCase;
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2;
import com.dranelia.method.network.impl.InternetChecker;
import com.dranelia.method.repositories.ForumRepository;
import com.dranelia.method.ui.forum.usecases.ForumDataManager;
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
 * Holds no view model it has built, so each get() yields a new TopicViewModelV2. Whether the
 * objects inside are shared between instances is decided by the scope of each provider.
 */
public final class TopicViewModelV2_Factory implements Factory<TopicViewModelV2> {
  private final Provider<Context> appContextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<InternetChecker> internetCheckerProvider;

  private final Provider<FileHandler> fileHandlerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TopicReactionsUseCase> reactTopicUseCaseProvider;

  private final Provider<ApiHandlerUseCaseV2> apiHandlerProvider;

  private final Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider;

  /**
   * Requested only through a Lazy handle, so constructing the view model does not create this use
   * case. The same holds for the forum data manager, reply sender, event store, replies handler,
   * preload and mention providers.
   */
  private final Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider;

  private final Provider<ForumRepository> forumRepositoryProvider;

  private final Provider<AppLaunchUseCase> appLaunchUseCaseProvider;

  private final Provider<ForumDataManager> forumDataManagerProvider;

  private final Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider;

  private final Provider<AppEventStore> appEventStoreProvider;

  private final Provider<TopicRepliesHandler> topicRepliesHandlerProvider;

  /**
   * Both pool fields have the same Provider<ExoPlayerPool> type, so the compiler cannot tell them
   * apart. Keeping the topic pool first and the reply pool second in every parameter list is what
   * routes each pool to the right constructor argument.
   */
  private final Provider<ExoPlayerPool> topicExoPlayerPoolProvider;

  /**
   * Resolved eagerly in get(), like the topic pool, so both pools are obtained as soon as the view
   * model is built.
   */
  private final Provider<ExoPlayerPool> replyExoPlayerPoolProvider;

  private final Provider<PreloadDataUseCase> preloadDataProvider;

  private final Provider<HandleMentionUseCase> handleMentionUseCaseProvider;

  /**
   * Private; create() is the only caller. Apart from the two pool providers, each parameter has a
   * distinct type, so most reorders are caught at compile time.
   */
  private TopicViewModelV2_Factory(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<Gson> gsonProvider,
      Provider<TopicReactionsUseCase> reactTopicUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<TopicRepliesHandler> topicRepliesHandlerProvider,
      Provider<ExoPlayerPool> topicExoPlayerPoolProvider,
      Provider<ExoPlayerPool> replyExoPlayerPoolProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider) {
    // Assignments are one-to-one with the parameters. Every field is final, so leaving one
    // unassigned would fail compilation.
    this.appContextProvider = appContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.internetCheckerProvider = internetCheckerProvider;
    this.fileHandlerProvider = fileHandlerProvider;
    this.gsonProvider = gsonProvider;
    this.reactTopicUseCaseProvider = reactTopicUseCaseProvider;
    this.apiHandlerProvider = apiHandlerProvider;
    this.deleteTopicUseCaseProvider = deleteTopicUseCaseProvider;
    this.isLitePurchaseRollingUseCaseProvider = isLitePurchaseRollingUseCaseProvider;
    this.forumRepositoryProvider = forumRepositoryProvider;
    this.appLaunchUseCaseProvider = appLaunchUseCaseProvider;
    this.forumDataManagerProvider = forumDataManagerProvider;
    this.sendNewReplyUseCaseProvider = sendNewReplyUseCaseProvider;
    this.appEventStoreProvider = appEventStoreProvider;
    this.topicRepliesHandlerProvider = topicRepliesHandlerProvider;
    this.topicExoPlayerPoolProvider = topicExoPlayerPoolProvider;
    this.replyExoPlayerPoolProvider = replyExoPlayerPoolProvider;
    this.preloadDataProvider = preloadDataProvider;
    this.handleMentionUseCaseProvider = handleMentionUseCaseProvider;
  }

  @Override
  public TopicViewModelV2 get() {
    // Argument order must follow the TopicViewModelV2 constructor. The twelve eager providers are
    // invoked here, so if any of them throws, get() throws and no view model is built. Each
    // DoubleCheck.lazy call creates a new Lazy that invokes its provider at most once and caches
    // the result. For instance, if the view model never posts a reply, the SendNewReplyUseCase
    // provider is never called. Two view models from two get() calls keep separate Lazy caches.
    return newInstance(appContextProvider.get(), savedStateHandleProvider.get(), internetCheckerProvider.get(), fileHandlerProvider.get(), gsonProvider.get(), reactTopicUseCaseProvider.get(), apiHandlerProvider.get(), deleteTopicUseCaseProvider.get(), DoubleCheck.lazy(isLitePurchaseRollingUseCaseProvider), forumRepositoryProvider.get(), appLaunchUseCaseProvider.get(), DoubleCheck.lazy(forumDataManagerProvider), DoubleCheck.lazy(sendNewReplyUseCaseProvider), DoubleCheck.lazy(appEventStoreProvider), DoubleCheck.lazy(topicRepliesHandlerProvider), topicExoPlayerPoolProvider.get(), replyExoPlayerPoolProvider.get(), DoubleCheck.lazy(preloadDataProvider), DoubleCheck.lazy(handleMentionUseCaseProvider));
  }

  /**
   * Only forwards the providers to the private constructor; no dependency is resolved until get()
   * runs.
   */
  public static TopicViewModelV2_Factory create(Provider<Context> appContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<InternetChecker> internetCheckerProvider,
      Provider<FileHandler> fileHandlerProvider, Provider<Gson> gsonProvider,
      Provider<TopicReactionsUseCase> reactTopicUseCaseProvider,
      Provider<ApiHandlerUseCaseV2> apiHandlerProvider,
      Provider<DeleteTopicUseCase> deleteTopicUseCaseProvider,
      Provider<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCaseProvider,
      Provider<ForumRepository> forumRepositoryProvider,
      Provider<AppLaunchUseCase> appLaunchUseCaseProvider,
      Provider<ForumDataManager> forumDataManagerProvider,
      Provider<SendNewReplyUseCase> sendNewReplyUseCaseProvider,
      Provider<AppEventStore> appEventStoreProvider,
      Provider<TopicRepliesHandler> topicRepliesHandlerProvider,
      Provider<ExoPlayerPool> topicExoPlayerPoolProvider,
      Provider<ExoPlayerPool> replyExoPlayerPoolProvider,
      Provider<PreloadDataUseCase> preloadDataProvider,
      Provider<HandleMentionUseCase> handleMentionUseCaseProvider) {
    return new TopicViewModelV2_Factory(appContextProvider, savedStateHandleProvider, internetCheckerProvider, fileHandlerProvider, gsonProvider, reactTopicUseCaseProvider, apiHandlerProvider, deleteTopicUseCaseProvider, isLitePurchaseRollingUseCaseProvider, forumRepositoryProvider, appLaunchUseCaseProvider, forumDataManagerProvider, sendNewReplyUseCaseProvider, appEventStoreProvider, topicRepliesHandlerProvider, topicExoPlayerPoolProvider, replyExoPlayerPoolProvider, preloadDataProvider, handleMentionUseCaseProvider);
  }

  /**
   * Does no lookups of its own. The caller must pass resolved objects for the eager parameters and
   * Lazy handles for the seven lazy ones, in the constructor's order, with the topic pool before
   * the reply pool.
   */
  public static TopicViewModelV2 newInstance(Context appContext,
      SavedStateHandle savedStateHandle, InternetChecker internetChecker, FileHandler fileHandler,
      Gson gson, TopicReactionsUseCase reactTopicUseCase, ApiHandlerUseCaseV2 apiHandler,
      DeleteTopicUseCase deleteTopicUseCase,
      Lazy<IsLitePurchaseRollingUseCase> isLitePurchaseRollingUseCase,
      ForumRepository forumRepository, AppLaunchUseCase appLaunchUseCase,
      Lazy<ForumDataManager> forumDataManager, Lazy<SendNewReplyUseCase> sendNewReplyUseCase,
      Lazy<AppEventStore> appEventStore, Lazy<TopicRepliesHandler> topicRepliesHandler,
      ExoPlayerPool topicExoPlayerPool, ExoPlayerPool replyExoPlayerPool,
      Lazy<PreloadDataUseCase> preloadData, Lazy<HandleMentionUseCase> handleMentionUseCase) {
    return new TopicViewModelV2(appContext, savedStateHandle, internetChecker, fileHandler, gson, reactTopicUseCase, apiHandler, deleteTopicUseCase, isLitePurchaseRollingUseCase, forumRepository, appLaunchUseCase, forumDataManager, sendNewReplyUseCase, appEventStore, topicRepliesHandler, topicExoPlayerPool, replyExoPlayerPool, preloadData, handleMentionUseCase);
  }
}
